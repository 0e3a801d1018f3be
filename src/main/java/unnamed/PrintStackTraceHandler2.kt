/*
 * Error callback that only prints the throwable's stack trace, nothing more.
 */
package unnamed

object PrintStackTraceHandler2 : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
