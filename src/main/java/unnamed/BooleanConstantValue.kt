/*
 * Wraps a Boolean as a constant value whose type, looked up per module, is that module's built-in
 * Boolean type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class BooleanConstantValue(value: Boolean) : ConstantValue<Boolean>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.booleanType
}
