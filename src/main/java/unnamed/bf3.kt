/*
 * Base for lazy Java member scopes that are built with a null second superclass argument.
 * Subclasses inherit fixed answers for the receiver, for non-declared properties and for method
 * signatures, and they still supply the remaining abstract LazyJavaScope members.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.lazy.LazyJavaResolverContext
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaScope
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaMethod
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * Subclasses get no-op defaults: getDispatchReceiverParameter returns null, and
 * computeNonDeclaredProperties leaves result unchanged.
 */
abstract class bf3(c: LazyJavaResolverContext) : LazyJavaScope(c, null) {

    override fun getDispatchReceiverParameter(): ReceiverParameterDescriptor? = null

    override fun computeNonDeclaredProperties(name: Name, result: MutableCollection<PropertyDescriptor>) = Unit

    /**
     * Builds the signature directly from the inputs. returnType, valueParameters and
     * methodTypeParameters pass through unchanged, and the other arguments are fixed to null,
     * false and an empty list, so no per-method adjustment happens here.
     */
    override fun resolveMethodSignature(
        method: JavaMethod,
        methodTypeParameters: List<TypeParameterDescriptor>,
        returnType: KotlinType,
        valueParameters: List<ValueParameterDescriptor>
    ): LazyJavaScope.MethodSignatureData = LazyJavaScope.MethodSignatureData(returnType, null, valueParameters, methodTypeParameters, false, emptyList())
}
