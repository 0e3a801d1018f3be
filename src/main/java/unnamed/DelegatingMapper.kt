package unnamed

/**
 * Exposes delegate as a Kotlin function; each call forwards its argument unchanged.
 */
class DelegatingMapper(private val delegate: tm3): (ht3) -> Any? {
    override fun invoke(it: ht3) = delegate.a(it)
}
