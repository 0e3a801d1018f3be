package unnamed

/**
 * Error handler for subscriptions that only prints the throwable's stack trace.
 */
object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
