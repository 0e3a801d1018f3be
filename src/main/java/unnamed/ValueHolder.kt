/*
 * Wraps a value and takes equality, hash and text from that value alone, leaving the conversion to
 * a Kotlin type to subclasses.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

abstract class ValueHolder<T>(open val value: T) {
    abstract fun toDescriptorKey(moduleDescriptor: ModuleDescriptor): KotlinType

    /**
     * Holders of different subclasses compare equal when their values are equal.
     */
    override fun equals(other: Any?): Boolean = this === other || value == (other as? ValueHolder<*>)?.value

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString() = "$value"
}
