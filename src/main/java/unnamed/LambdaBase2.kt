package unnamed

import java.io.Serializable

/**
 * arity is the parameter count of the subclass's invoke, 0 or 1 here.
 */
abstract class LambdaBase2<R>(@JvmField val arity: Int) : k23<R>, Serializable {
    override fun toString(): String = z23.a.a(this)
}
