/*
 * Declares how annotations and property constants are read out of Kotlin protobuf metadata. Each
 * method takes a proto element plus a ProtoContainer or NameResolver for context, and returns
 * values of the types the implementation chooses.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.NameResolver
import kotlin.reflect.jvm.internal.impl.protobuf.MessageLite
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.AnnotatedCallableKind
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.ProtoContainer
import kotlin.reflect.jvm.internal.impl.types.KotlinType

/**
 * All three type parameters are out, so a loader of narrower types can stand where a broader one
 * is expected; A excludes null, while C and T allow it.
 */
interface BinaryClassLoader<out A : Any, out C: Any?, out T: Any?> {
    fun loadPropertyConstant(container: ProtoContainer, property: ProtoBuf.Property, expectedType: KotlinType): C

    fun loadTypeAnnotations(type: ProtoBuf.Type, nameResolver: NameResolver): List<A>

    fun loadTypeParameterAnnotations(typeParameter: ProtoBuf.TypeParameter, nameResolver: NameResolver): List<A>

    fun loadClassAnnotations(container: ProtoContainer.Class): List<A>

    fun loadEntryAnnotations(container: ProtoContainer, entry: ProtoBuf.EnumEntry): List<A>

    fun loadCallableAnnotations(container: ProtoContainer, callable: MessageLite, kind: AnnotatedCallableKind): List<A>

    /**
     * parameterIndex and parameter describe the same parameter of the callable, which is
     * identified through container, callable and kind.
     */
    fun loadValueParameterAnnotations(
        container: ProtoContainer,
        callable: MessageLite,
        kind: AnnotatedCallableKind,
        parameterIndex: Int,
        parameter: ProtoBuf.ValueParameter
    ): List<A>

    fun loadTargetedAnnotations(container: ProtoContainer, callable: MessageLite, kind: AnnotatedCallableKind): List<T>
}
