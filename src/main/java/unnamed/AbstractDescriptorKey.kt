/*
 * Base for type keys that compare by structure: two keys are equal when their nullability flags
 * match and TypeEqualityChecker judges their delegates equal. Hashing combines the type
 * constructor, the argument list and the nullable flag. Keys that ResourceUtils reports as special
 * keep identity hashing instead.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeConstructor

abstract class AbstractDescriptorKey : ValueSupplier {
    abstract fun getContainer(): ClassifierDescriptor
    abstract fun getDelegate(): AbstractSimpleType

    abstract fun getTypeConstructor(): TypeConstructor

    abstract fun getArguments(): List<TypeArgument>
    abstract fun isMarkedNullable(): Boolean

    final override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbstractDescriptorKey) return false

        if (isMarkedNullable() != other.isMarkedNullable()) return false
        if (!TypeEqualityChecker.areTypesEqual(getDelegate(), other.getDelegate())) return false

        return true
    }

    final override fun hashCode(): Int {
        if (ResourceUtils.isSpecialType(this)) {
            return super.hashCode()
        } else {
            // For a constructor hash of 5, an argument-list hash of 2 and a nullable key, the
            // result is (31*5+2)*31+1 = 4868.
            var result = getTypeConstructor().hashCode()
            result = 31 * result + getArguments().hashCode()
            result = 31 * result + if (isMarkedNullable()) 1 else 0
            return result
        }
    }
}
