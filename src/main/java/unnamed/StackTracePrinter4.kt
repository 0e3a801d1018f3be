package unnamed

/**
 * Singleton function that prints any throwable's stack trace to standard error.
 */
object StackTracePrinter4 : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
