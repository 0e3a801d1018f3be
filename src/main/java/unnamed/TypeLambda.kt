/*
 * Builds a type through TypeFactory from the owner's outer Java type.
 */
package unnamed

import java.lang.reflect.Type

class TypeLambda(val owner: TypeOwner) : LambdaBase(0), NoArgFunction<Any?> {

    override fun invoke(): Any? = TypeFactory.create(owner.outer.javaType() as Type)
}
