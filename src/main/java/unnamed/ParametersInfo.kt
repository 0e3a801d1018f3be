package unnamed

/**
 * The no-arg constructor gives a null return type and no parameters.
 */
internal class ParametersInfo(
    val returnType: TypeInfo?,
    val parametersInfo: List<TypeInfo>
) { constructor() : this(null, listOf()) }
