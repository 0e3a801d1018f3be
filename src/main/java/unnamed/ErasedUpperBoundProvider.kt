/*
 * Supplies, on demand, an error type for a type parameter whose erased upper bound cannot be
 * computed. The parameter's string form is attached to that error type as its detail.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

class ErasedUpperBoundProvider(val typeParameter: TypeParameterDescriptor) : LambdaBase2<SimpleType>(0), () -> SimpleType {
    override fun invoke(): SimpleType =
        ErrorUtils.createErrorType(ErrorTypeKind.CANNOT_COMPUTE_ERASED_BOUND, typeParameter.toString())
}
