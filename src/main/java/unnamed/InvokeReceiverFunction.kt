/*
 * Maps any function descriptor to null, ignoring its argument.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

internal object InvokeReceiverFunction : Function1<FunctionDescriptor, Any?> {

    override fun invoke(node: FunctionDescriptor): Any? {
        return null
    }
}
