/*
 * Selects the key of a cached read entry as a plain function.
 */
package unnamed

object ItemFieldSelector: (GetFeedReadAndUnreadUsers.CachedRead) -> Any? {
    override fun invoke(item: GetFeedReadAndUnreadUsers.CachedRead): Any? = item.entry.key
}
