/*
 * Read-only item with an index, value, payload, key and name.
 */
package unnamed

interface SelectableItem {
    val index: Int
    val value: String
    val data: Any
    val key: String
    val name: String
}
