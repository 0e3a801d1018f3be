/*
 * Error callback that only prints the throwable's stack trace.
 */
package unnamed

object StackTraceLogger : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
