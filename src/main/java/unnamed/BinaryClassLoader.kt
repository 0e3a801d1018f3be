package unnamed

/**
 * A is the loaded annotation type, C the property constant type, T the targeted annotation type;
 * all are covariant.
 */
interface BinaryClassLoader<out A : Any, out C: Any?, out T: Any?> {
    fun loadPropertyConstant(container: Container, property: PropertyEntry, expectedType: ResolvedType): C

    fun loadTypeAnnotations(type: TypeEntry, nameResolver: NameResolver): List<A>

    fun loadTypeParameterAnnotations(typeParameter: TypeParameterEntry, nameResolver: NameResolver): List<A>

    fun loadClassAnnotations(container: Container.ClassContainer): List<A>

    fun loadEntryAnnotations(container: Container, entry: EntryDeclaration): List<A>

    fun loadCallableAnnotations(container: Container, callable: CallableEntry, kind: CallableKind): List<A>

    /**
     * parameterIndex gives the parameter's position within the callable's value parameters.
     */
    fun loadValueParameterAnnotations(
        container: Container,
        callable: CallableEntry,
        kind: CallableKind,
        parameterIndex: Int,
        parameter: ValueParameterEntry
    ): List<A>

    fun loadTargetedAnnotations(container: Container, callable: CallableEntry, kind: CallableKind): List<T>
}
