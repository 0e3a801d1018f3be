/*
 * A singleton function object that wraps each reflected Java Field in a new ReflectJavaField.
 */
package unnamed

import java.lang.reflect.Field
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.structure.ReflectJavaField

object FieldWrapperFactory : (Field) -> ReflectJavaField {
    override fun invoke(p1: Field): ReflectJavaField {
        return ReflectJavaField(p1)
    }
}
