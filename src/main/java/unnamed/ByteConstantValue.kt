/*
 * Holds a byte constant whose type is the module's built-in byte type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ByteConstantValue(value: Byte) : ConstantValue<Byte>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.byteType
    }

    /**
     * Renders an Int literal plus a conversion call, e.g. -3 becomes "-3.toByte()".
     */
    override fun toString(): String {
        return "${value.toInt()}.toByte()"
    }
}
