package unnamed

/** A function that does nothing. */
object NoOpAction : () -> Unit {
    /**
     * A single shared instance, usable wherever a no-argument callback is required.
     */
    override fun invoke() {}
}
