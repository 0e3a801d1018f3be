/*
 * Returns the type of a callable's extension receiver. It throws NullPointerException when the
 * callable has none.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

object ReceiverTypeGetter : Function1<CallableDescriptor, KotlinType> {
    override fun invoke(descriptor: CallableDescriptor): KotlinType =
            descriptor.extensionReceiverParameter!!.type
}
