package unnamed

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Unbound reference with arity 2: the DescriptorLoader receiver arrives as the first argument.
 */
object LoadFunctionReference : FunctionReference(2), Function2<DescriptorLoader, ProtoBufFunction, Any?> {
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(DescriptorLoader::class.java)

    override val name: String
        get() = "loadFunction"

    /**
     * JVM descriptor for reflection; must match loadFunction's parameter and return types.
     */
    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    override fun invoke(p1: DescriptorLoader, p2: ProtoBufFunction): Any? = p1.loadFunction(p2)
}
