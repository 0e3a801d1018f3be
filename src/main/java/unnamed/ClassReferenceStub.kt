/*
 * Wraps a Java class as a Kotlin class reference that has no reflection data: targetClass and
 * toString answer from jClass, while every other property throws ReflectionUnavailableError.
 */
package unnamed

import java.lang.annotation.Annotation

class ClassReferenceStub(val jClass: Class<*>) : KClassReference, ClassProvider {
    override val annotations: List<Annotation>
        get() = throw ReflectionUnavailableError()

    override val targetClass: Class<*>
        get() = jClass

    /**
     * Equality and hashCode both go through KotlinHelpers.javaObjectTypeOf of the instance, which
     * keeps the two consistent with each other.
     */
    override fun equals(other: Any?): Boolean =
        other is ClassReferenceStub &&
                KotlinHelpers.javaObjectTypeOf(this) == KotlinHelpers.javaObjectTypeOf(other)

    override fun hashCode(): Int =
        KotlinHelpers.javaObjectTypeOf(this).hashCode()

    override val isAbstractType: Boolean
        get() = throw ReflectionUnavailableError()

    override fun toString(): String =
        "$jClass (Kotlin reflection is not available)"

    override val isFinalType: Boolean
        get() = throw ReflectionUnavailableError()

    override val typeName: String
        get() = throw ReflectionUnavailableError()

    override val objectInstance: Any?
        get() = throw ReflectionUnavailableError()
}
