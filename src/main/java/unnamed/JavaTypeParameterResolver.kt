/*
 * Declares a resolver that maps a Java type parameter to a type parameter descriptor; the nested
 * NullTypeParameterResolver object returns null for every parameter.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter

internal interface JavaTypeParameterResolver {
    fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameterDescriptor?

    object NullTypeParameterResolver : JavaTypeParameterResolver {
        override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter) = null
    }
}
