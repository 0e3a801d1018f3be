package unnamed

class EmptyResultProvider : () -> Unit {
    companion object {
        @JvmField
        val instance = EmptyResultProvider()
    }

    /**
     * Always returns Unit; callers share the single companion instance.
     */
    override fun invoke(): Unit {
        return Unit
    }
}
