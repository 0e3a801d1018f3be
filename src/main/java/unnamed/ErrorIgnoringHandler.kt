package unnamed

/**
 * Error callback that discards every Throwable; nothing is logged or rethrown.
 */
object ErrorIgnoringHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        // No operation, swallow everything
    }
}
