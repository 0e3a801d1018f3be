package unnamed

public abstract class LambdaBase(private val arity: Int, completion: s03<Any?>?) :
        a13(completion), k23<Any?>, c13 {
    /**
     * Uses the z23.a.a rendering when b is null, otherwise the inherited one.
     */
    override fun toString(): String =
            if (b == null) z23.a.a(this) else super.toString()

}
