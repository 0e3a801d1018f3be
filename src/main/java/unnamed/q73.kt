package unnamed

class q73(@JvmField val d: s73) : n23(0), h13<x83> {
    /**
     * A null result from t73.a throws AssertionError instead of returning.
     */
    override fun d(): x83 {
        return t73.a(d.d) ?: throw AssertionError("JvmBuiltins has not been initialized properly")
    }
}
