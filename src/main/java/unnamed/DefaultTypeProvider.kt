/*
 * Builds a type list with SequenceFunctions.toTypeProvider from the default type of holder.type's
 * descriptor, and throws when that descriptor is null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType

class DefaultTypeProvider(val holder: ParameterTypeComputer) : Function0<List<KotlinType>> {
    override fun invoke(): List<KotlinType> {
        return SequenceFunctions.toTypeProvider(holder.type.getDescriptor()!!.defaultType)
    }
}
