/*
 * Each call builds a new ProviderHolder.Provider around the same held ProviderHolder.
 */
package unnamed

internal class ProviderFactory(private val factory: ProviderHolder) : () -> ProviderHolder.Provider {
    override fun invoke(): ProviderHolder.Provider {
        return ProviderHolder.Provider(factory)
    }
}
