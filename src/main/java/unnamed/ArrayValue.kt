/*
 * Wraps a list of constant values as an array constant. Its type is computed for each module by
 * the supplied function, which is expected to yield an array or primitive array type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class ArrayValue(value: List<ConstantValue<*>>, private val computeType: (ModuleDescriptor) -> KotlinType) : ConstantValue<List<ConstantValue<*>>>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType {
        val type = computeType(module).also {
            // Kotlin's assert runs only when JVM assertions are enabled; otherwise a non-array
            // type is returned unchecked.
            assert(KotlinBuiltIns.isArray(it) || KotlinBuiltIns.isPrimitiveArray(it)) { "Type should be an array, but was $it: $value" }
        }
        return type
    }
}
