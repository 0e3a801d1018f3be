package unnamed

internal interface JavaTypeParameterResolver {
    fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter): TypeParameter?

    object NullTypeParameterResolver : JavaTypeParameterResolver {
        // Always returns null, so no type parameter is ever resolved.
        override fun resolveTypeParameter(javaTypeParameter: JavaTypeParameter) = null
    }
}
