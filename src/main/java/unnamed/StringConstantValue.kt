/*
 * Represents a string constant in Kotlin reflection metadata, typed as the module's built-in
 * String and printed in double quotes.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class StringConstantValue(value: String) : ConstantValue<String>(value) {
    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.stringType

    override fun toString() = "\"$value\""
}
