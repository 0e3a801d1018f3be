/*
 * Lists the held matcher's groups, sized groupCount() plus one; a null group reads as empty.
 */
package unnamed

class MatchGroupList(val matcher: MatcherHolder) : AbstractGroupList() {
    override val size: Int get() = matcher.matcher.groupCount() + 1

    override fun get(index: Int): String = matcher.matcher.group(index) ?: ""
}
