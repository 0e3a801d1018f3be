/*
 * A function that always throws NotImplementedError, naming the held parameter's outer type.
 */
package unnamed

class UnsupportedTypeParamThrower(private val param: TypeParameterHolder) : () -> Nothing {
    override fun invoke(): Nothing =
        TODO("Java type is not yet supported for type parameters: " + param.outer.type)
}
