/*
 * Predicate that is true for external descriptors; one shared INSTANCE serves, since the class
 * holds no state.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class ResultValueSelector : Lambda<Boolean>(1), Function1<ScopedDescriptor2, Boolean> {
    override fun invoke(descriptor: ScopedDescriptor2): Boolean {
        return descriptor.isExternal
    }

    companion object {
        val INSTANCE = ResultValueSelector()
    }
}
