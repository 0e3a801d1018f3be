package unnamed

/**
 * Swallows every failure without logging, rethrowing or reporting it.
 */
class SilentExceptionHandler : ExceptionHandler() {
    // Both throwables are ignored.
    override fun handle(cause: Throwable, exception: Throwable) {
    }
}
