/*
 * Declares a resolver interface whose nested NoOpResolver object returns no constant value for any
 * Java field.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.FieldDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue

interface FieldSignatureResolver {

    object NoOpResolver : FieldSignatureResolver {
        fun resolveField(field: JavaField, descriptor: FieldDescriptor): ConstantValue<*>? {
            return null
        }
    }
}
