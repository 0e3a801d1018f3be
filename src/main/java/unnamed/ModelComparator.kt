package unnamed

/**
 * Builds the sort order of a model list: plain (SortMode) or, while searching, the items that
 * match the keyword first (SortKeyword).
 */
abstract class ModelComparator<T> {

    abstract fun generateComparator(asc: Boolean, mode: SortMode): Comparator<T>

    /** Ascending. */
    fun generateComparator(mode: SortMode): Comparator<T> = generateComparator(true, mode)

    fun withKeyword(mode: SortMode): Comparator<T> = generateComparator(true, mode)

    open class SortMode

    class SortKeyword(val keyword: String) : SortMode()

    /**
     * Ranks two texts by the keyword (case ignored); a match always goes first, whatever asc says.
     */
    abstract class KeywordComparator<T>(protected val asc: Boolean, protected val keyword: String) : Comparator<T?> {

        /** The earlier the keyword appears, the earlier the text; a text without it goes last. */
        protected fun compareIndex(lhs: String, rhs: String): Int {
            val l = lhs.indexOf(keyword, ignoreCase = true)
            val r = rhs.indexOf(keyword, ignoreCase = true)
            return when {
                l == r -> 0
                l < 0 -> 1
                r < 0 -> -1
                else -> l.compareTo(r)
            }
        }

        /** A text holding the keyword goes before one that doesn't. */
        protected fun compareContains(lhs: String, rhs: String): Int {
            val l = keyword.isNotEmpty() && lhs.contains(keyword, ignoreCase = true)
            val r = keyword.isNotEmpty() && rhs.contains(keyword, ignoreCase = true)
            return when {
                l == r -> 0
                l -> -1
                else -> 1
            }
        }
    }
}
