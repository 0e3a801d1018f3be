/*
 * A delegating scope whose delegate is whatever scope.d() returns, asked again on each getDelegate
 * call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor

internal class ScopedValueProvider(
    private val scope: ReturnFunction<out ClassifierDescriptor>
) : DelegatingScope() {
    override fun getDelegate(): ClassifierDescriptor {
        return scope.d()
    }
}
