/*
 * Wraps a gp3 scope built from a message and a collection of types, and post-processes lookups
 * made through the fp3 base class. Both name-based lookups and the filtered descriptor listing
 * pass results through pv.a with a lambda returning this wrapper. c() hands back the wrapped
 * scope.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.name.Name

internal class ErrorScopeWrapper private constructor(private val wrappedScope: gp3) : fp3() {
    override fun a(
        name: Name,
        location: fc3
    ): Collection<k93> = pv.a(super.a(name, location)) { this }

    override fun c(): mp3 = wrappedScope

    override fun c(
        name: Name,
        location: fc3
    ): Collection<g93> = pv.a(super.c(name, location)) { this }

    override fun a(
        kindFilter: ip3,
        nameFilter: (Name) -> Boolean
    ): Collection<n83> {
        val descriptors = super.a(kindFilter, nameFilter)
        val classDescriptors = mutableListOf<d83>()
        val otherDescriptors = mutableListOf<n83>()
        // Only d83 entries go through pv.a; the other entries are appended after them unchanged,
        // so in the result d83 entries come first.
        for (result in descriptors) {
            when (result) {
                is d83 -> classDescriptors.add(result)
                else -> otherDescriptors.add(result)
            }
        }
        return pv.a(classDescriptors) { this } + otherDescriptors
    }

    companion object {
        @JvmStatic
        fun create(message: String, types: Collection<KotlinType>): mp3 {
            // Each type is converted with a0() before the scope is built.
            val scope = gp3(message, types.map { it.a0() })
            // With one type or none the chained scope is used directly
            return when {
                types.size <= 1 -> scope
                else -> ErrorScopeWrapper(scope)
            }
        }
    }
}
