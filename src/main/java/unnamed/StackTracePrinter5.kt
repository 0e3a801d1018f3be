/*
 * Prints each received Throwable's stack trace and does nothing else.
 */
package unnamed

object StackTracePrinter5 : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
