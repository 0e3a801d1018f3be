/*
 * Exposes a reflected Java field through the JavaField interface, reading its generic type and
 * enum-constant flag from the Field on each access.
 */
package unnamed

import java.lang.reflect.Field
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaField
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaType

class ReflectJavaField(override val member: Field) : ReflectJavaMemberBase(), JavaField {
    override val type: JavaType
        get() = ReflectJavaTypeFactory.create(member.genericType)

    override val isEnumEntry: Boolean
        get() = member.isEnumConstant
}
