/*
 * A JVM type as a primitive, an array whose element is another JvmType, or an object by internal
 * name. toString hands rendering to JvmTypeRenderer.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.jvm.JvmPrimitiveType

sealed class JvmType {
    class Primitive(val type: JvmPrimitiveType?) : JvmType()
    class Array(val elementType: JvmType) : JvmType()
    class Object(val internalName: String) : JvmType()

    override fun toString(): String {
        return JvmTypeRenderer.render(this)
    }
}
