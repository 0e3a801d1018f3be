/*
 * Returns the owner's owner builtIns, throwing AssertionError first if its initialization state is
 * null.
 */
package unnamed

class BuiltinsLambda(val owner: BuiltInsProvider2) : LambdaBase(0), NoArgFunction<Any?> {

    override fun invoke(): Any? {
        BuiltInsAccess.initState(owner.owner) ?: throw AssertionError("JvmBuiltins has not been initialized properly")
        return owner.owner.builtIns
    }
}
