package unnamed

class EmptyResultProvider : n23(0), h13<nz2> {
    companion object {
        @JvmField
        val instance = EmptyResultProvider()
    }

    /**
     * Always returns nz2.a; callers share the single companion instance.
     */
    override fun d(): nz2 {
        return nz2.a
    }
}
