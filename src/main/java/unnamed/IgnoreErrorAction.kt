package unnamed

/**
 * Fits wherever a (Throwable) -> Unit error handler is expected.
 */
object IgnoreErrorAction: (Throwable) -> Unit {
    // Errors are deliberately ignored
    override fun invoke(throwable: Throwable) {}
}
