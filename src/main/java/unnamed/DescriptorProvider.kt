/*
 * Gives access to a Kotlin type both in its general form and as a simple type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface DescriptorProvider {

    fun getType(): KotlinType

    fun getSimpleType(): SimpleType
}
