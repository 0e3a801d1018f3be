package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class q73(@JvmField val d: s73) : Lambda(0), Function0<x83> {
    /**
     * A null result from t73.a throws AssertionError instead of returning.
     */
    override fun d(): x83 {
        return t73.a(d.d) ?: throw AssertionError("JvmBuiltins has not been initialized properly")
    }
}
