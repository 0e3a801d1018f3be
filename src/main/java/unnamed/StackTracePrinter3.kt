/*
 * A single function object that prints any Throwable's stack trace to standard error.
 */
package unnamed

object StackTracePrinter3 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        error.printStackTrace()
    }
}
