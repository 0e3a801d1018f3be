/*
 * Builds string keys for class members, and two keys are equal exactly when their strings match.
 * Fields use name#desc, while methods and proto-resolved methods join name and desc directly. An
 * indexed variant appends @index to an existing key, so one member can yield several distinct
 * keys.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.metadata.jvm.JvmProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMemberSignature

public class MemberSignature private constructor(public val signature: String) {

    override fun equals(other: Any?): Boolean = other is MemberSignature && signature == other.signature
    override fun hashCode(): Int = signature.hashCode()

    override fun toString(): String = "MemberSignature(signature=$signature)"

    public companion object {
        public fun fromNameAndDesc(name: String, desc: String): MemberSignature = MemberSignature("$name#$desc")
        public fun fromRawNameAndDesc(name: String, desc: String): MemberSignature = MemberSignature(name + desc)

        fun fromJvmSignature(signature: JvmMemberSignature): MemberSignature =
                when (signature) {
                    is JvmMemberSignature.Method -> fromRawNameAndDesc(signature.name, signature.desc)
                    is JvmMemberSignature.Field -> fromNameAndDesc(signature.name, signature.desc)
                    else -> throw NoWhenBranchMatchedException()
                }

        public fun withIndex(signature: MemberSignature, index: Int): MemberSignature =
                MemberSignature("${signature.signature}@$index")

        /**
         * Resolves the proto's name and desc indices to strings through the resolver before
         * joining them.
         */
        public fun fromProto(nameResolver: NameResolver, signature: JvmProtoBuf.JvmMethodSignature): MemberSignature =
                    fromRawNameAndDesc(nameResolver.getString(signature.name), nameResolver.getString(signature.desc))
    }
}
