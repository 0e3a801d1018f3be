/*
 * Open holder of a descriptor key, an index and an enabled flag, and subclasses may override type.
 */
package unnamed

open class TypeSpec(
        open val type: AbstractDescriptorKey,
        val index: Int,
        val enabled: Boolean
)
