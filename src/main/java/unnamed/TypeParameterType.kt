package unnamed

class TypeParameterType(private val typeParameter: TypeParameter) : TypeParameterBase() {
    /**
     * In PUBLICATION mode racing threads may each resolve, but the first stored result wins.
     */
    private val typeLazy: Lazy<TypeReference> = lazy(LazyThreadSafetyMode.PUBLICATION, { ResourceUtils.resolveType(typeParameter) })

    override val type: TypeReference
        get() = typeLazy.value

    override fun getProjectionKind(): TypeVariableRef {
        return TypeVariableRef.OUT_VARIANCE
    }

    override fun isStarProjection(): Boolean {
        return true
    }
}
