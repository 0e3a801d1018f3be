/*
 * Source that also exposes an optional type and suspend, external and inline flags.
 */
package unnamed

interface ParameterizedDescriptor : Source {

    fun getType(): TypeRef?

    val isSuspend: Boolean

    val isExternal: Boolean

    val isInline: Boolean
}
