package unnamed

/**
 * The teams' data was reloaded: the profiles kept in memory are dropped, so screens read the new
 * ones.
 */
object TeamSession {
    @JvmStatic
    fun refresh() = ProfileCache.clearCache()
}
