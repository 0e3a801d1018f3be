/*
 * Shared error callback that only prints the throwable's stack trace.
 */
package unnamed

object StackTracePrinter2 : LambdaBase2<Unit>(1), Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        e.printStackTrace()
    }
}
