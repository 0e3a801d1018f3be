/*
 * Makes MemberDeserializer.loadFunction callable as a plain function of two arguments. invoke
 * hands the ProtoBuf function message to the deserializer given first and returns the loaded
 * result as Any?.
 */
package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

/**
 * Unbound reference with arity 2: the MemberDeserializer receiver arrives as the first argument.
 */
object LoadFunctionReference : FunctionReference(2), Function2<MemberDeserializer, ProtoBuf.Function, Any?> {
    /**
     * Reports MemberDeserializer as the class that declares the referenced member.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)

    override val name: String
        get() = "loadFunction"

    /**
     * JVM descriptor form: one ProtoBuf$Function parameter, SimpleFunctionDescriptor result.
     */
    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p1: MemberDeserializer, p2: ProtoBuf.Function): Any? = p1.loadFunction(p2)
}
