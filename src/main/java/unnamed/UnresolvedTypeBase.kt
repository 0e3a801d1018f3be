/*
 * Constant value with a Unit payload that stands for an unresolved type; reading its value throws,
 * and its type is an error type carrying the message.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

abstract class UnresolvedTypeBase : ConstantValue<Unit>(Unit) {
    /**
     * Every instance throws UnsupportedOperationException here, so callers must not read the
     * value.
     */
    override fun getValue(): Unit = throw UnsupportedOperationException()

    companion object {
        fun create(message: String): UnresolvedTypeBase
                = UnresolvedType(message)
    }

    class UnresolvedType(val message: String) : UnresolvedTypeBase() {
        /**
         * The error type has kind ERROR_CONSTANT_VALUE and carries the same message that toString
         * returns.
         */
        override fun getType(module: ModuleDescriptor) = ErrorUtils.createErrorType(ErrorTypeKind.ERROR_CONSTANT_VALUE, message)
        override fun toString() = message
    }
}
