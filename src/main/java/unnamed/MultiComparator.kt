package unnamed

/** Compares by the first comparator, then by the next one on a tie, and so on. */
class MultiComparator<T>(private val comparators: List<Comparator<in T>>) : Comparator<T> {
    override fun compare(lhs: T, rhs: T): Int {
        for (comparator in comparators) {
            val r = comparator.compare(lhs, rhs)
            if (r != 0) return r
        }
        return 0
    }
}
