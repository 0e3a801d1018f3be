/*
 * Declares a hook that turns a flexible type from protobuf metadata, given its id and two bounds,
 * into one KotlinType.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.SimpleType

interface FlexibleTypeMapper {
    fun mapFlexibleType(
        proto: ProtoBuf.Type, flexibleId: String, lowerBound: SimpleType, upperBound: SimpleType
    ): KotlinType

    object ThrowingMapper : FlexibleTypeMapper {
        override fun mapFlexibleType(
            proto: ProtoBuf.Type, flexibleId: String, lowerBound: SimpleType, upperBound: SimpleType
        ): KotlinType {
            // Every call fails, so reading any flexible type through this object aborts with
            // IllegalArgumentException.
            throw IllegalArgumentException("This method should not be used.");
        }
    }
}
