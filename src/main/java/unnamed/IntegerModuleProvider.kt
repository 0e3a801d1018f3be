/*
 * An Int constant for Kotlin reflection descriptors whose type, for any module given, is that
 * module's built-in Int type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class IntegerModuleProvider(value: Int) : IntegerValueConstant<Int>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.intType
    }
}
