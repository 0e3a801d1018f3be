/*
 * A TypeMarker that exposes its type as an AbstractDescriptorKey.
 */
package unnamed

interface TypeProvider : TypeMarker {
    fun getType(): AbstractDescriptorKey
}
