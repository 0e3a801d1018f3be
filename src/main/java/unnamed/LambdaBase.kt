package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.FunctionBase
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Reflection

public abstract class LambdaBase(private val arity: Int, completion: Continuation<Any?>?) :
        ContinuationImpl(completion), FunctionBase<Any?>, c13 {
    /**
     * Uses the Reflection.a.a rendering when b is null, otherwise the inherited one.
     */
    override fun toString(): String =
            if (b == null) Reflection.a.a(this) else super.toString()

}
