package unnamed

/**
 * A ResultSupplier whose getResult does nothing, for callers needing a no-op.
 */
internal object UnitProvider : ResultSupplier {
    override fun getResult() {
    }
}
