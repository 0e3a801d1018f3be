/*
 * Wraps a Float as a compiler constant value whose reported type is the module's built-in float
 * type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class FloatValue(value: Float)
    : ConstantValue<Float>(value) {

    /**
     * The template inserts value and then the literal text ".toFloat()", so 1.5f renders as
     * "1.5.toFloat()".
     */
    override fun toString(): String = "$value.toFloat()"

    override fun getType(moduleDescriptor: ModuleDescriptor): KotlinType = moduleDescriptor.builtIns.floatType
}
