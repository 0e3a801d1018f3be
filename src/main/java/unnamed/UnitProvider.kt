package unnamed

/**
 * A () -> Unit that does nothing, for callers needing a no-op.
 */
internal object UnitProvider : () -> Unit {
    override fun invoke() {
    }
}
