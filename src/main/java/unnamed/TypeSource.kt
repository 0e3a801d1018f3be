/*
 * Interface with no members of its own, plus a nested object whose getDefault always returns null.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface TypeSource {

    object NullTypeSource : TypeSource {
        fun getDefault() : SimpleType? {
            return null
        }
    }

}
