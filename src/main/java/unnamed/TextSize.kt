/*
 * Four text size steps, each carrying its size as a float.
 */
package unnamed

enum class TextSize(val textSize: Float) {
    SMALL(9.0f),
    NORMAL(11.0f),
    LARGE(14.0f),
    BIG(17.0f)
}
