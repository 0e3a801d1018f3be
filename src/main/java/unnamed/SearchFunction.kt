package unnamed

internal class SearchFunction(private val sequence: CharSequence) : (m33) -> Any? {
    /**
     * Holds the sequence so each call applies it to a new argument.
     */
    override operator fun invoke(it: m33): Any? = bz3.a(sequence, it)
}
