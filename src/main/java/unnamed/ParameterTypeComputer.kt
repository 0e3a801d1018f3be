/*
 * Supplies a value by resolving the parameter against its owner's holder, using a type provider
 * built from this object.
 */
package unnamed

class ParameterTypeComputer(
    private val parameter: TypeParameter,
    containerDeclaringName: ParameterTypeHelper,
    private val typeParameter: ParameterOwner,
    private val typeRef: ClassTypeRef,
    isStatic: Boolean
) : DirectValueResolver<Any> {
    override fun get(): Any =
        parameter.resolve(typeParameter.getHolder(), DefaultTypeProvider(this))
}
