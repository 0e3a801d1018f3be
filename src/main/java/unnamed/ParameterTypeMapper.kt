/*
 * Maps a callable to the type of its value parameter at the stored parameter's index; for example,
 * index 1 yields the second parameter's type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ParameterTypeMapper(private val parameter: ValueParameterDescriptor) :
    Function1<CallableDescriptor, KotlinType> {

    override fun invoke(descriptor: CallableDescriptor): KotlinType {
        // A callable with too few parameters makes this list access throw
        // IndexOutOfBoundsException.
        val parameterDescriptor = descriptor.valueParameters[parameter.index]
        return parameterDescriptor.type
    }
}
