/*
 * Declares read access to a descriptor's qualified name, its annotations keyed by name with
 * constant values, its source element and its Kotlin type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.name.FqName
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

interface TypedAnnotatedDescriptor {
    fun getName(): FqName
    fun getAnnotations(): Map<Name, ConstantValue<*>>
    fun getSource(): SourceElement
    fun getType(): KotlinType
}
