/*
 * Wraps a Short constant whose type is the module's built-in short type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ShortConstantValue(value: Short) : IntegerValueConstant<Short>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.shortType

    /**
     * A value of 5 prints as 5.toShort().
     */
    override fun toString(): String = "${value.toShort()}.toShort()"
}
