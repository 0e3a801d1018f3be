/*
 * Function-typed error handler that prints any throwable's stack trace and does not rethrow it.
 */
package unnamed

object PrintStackTraceHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
