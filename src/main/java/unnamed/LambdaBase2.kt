/*
 * A base for function objects that declares their arity, and whose toString renders them as Kotlin
 * lambdas through Reflection.
 */
package unnamed

import java.io.Serializable
import kotlin.jvm.internal.FunctionBase
import kotlin.jvm.internal.Reflection

abstract class LambdaBase2<R>(override val arity: Int) : FunctionBase<R>, Serializable {
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
