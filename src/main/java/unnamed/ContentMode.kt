/*
 * Enumerates the two content modes, markup and normal, as constants.
 */
package unnamed

enum class ContentMode {
    MARKUP,
    NORMAL
}
