/*
 * Wraps a KotlinType as a constant value whose type is that same type for any module.
 * getArgumentType returns the type of its only type argument, such as String for List<String>.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class TypeValue(val type: KotlinType) : ConstantValue<KotlinType>(type) {
    override fun getType(module: ModuleDescriptor): KotlinType = type

    fun getArgumentType(): KotlinType {
        // single() throws unless arguments holds exactly one element.
        return type.arguments.single().type
    }
}
