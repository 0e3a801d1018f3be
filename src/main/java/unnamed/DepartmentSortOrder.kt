/*
 * Builds the department comparator from the ascending flag and the sort mode. A SortKeyword mode
 * chains the keyword comparator, then names, then indexes through MultiComparator; any other mode
 * chains only names and indexes. Names compare ignoring case, with a null department or name taken
 * as an empty string and a null index as 0, and each step flips its sign when asc is false.
 */
package unnamed

import com.dorvira.teamup.data.model.DepartmentInfo

/** Departments by name (while searching, the ones whose name holds the keyword first), then index. */
object DepartmentSortOrder : ModelComparator<DepartmentInfo>() {

    override fun generateComparator(asc: Boolean, mode: SortMode): Comparator<DepartmentInfo> {
        val byName = Comparator<DepartmentInfo?> { lhs, rhs ->
            val r = (lhs?.name ?: "").compareTo(rhs?.name ?: "", ignoreCase = true)
            if (asc) r else -r
        }
        val byIndex = Comparator<DepartmentInfo?> { lhs, rhs ->
            val r = (lhs?.index ?: 0L).compareTo(rhs?.index ?: 0L)
            if (asc) r else -r
        }
        return when (mode) {
            is SortKeyword -> MultiComparator(listOf(DepartmentKeywordComparator(asc, mode.keyword), byName, byIndex))
            else -> MultiComparator(listOf(byName, byIndex))
        }
    }

    class DepartmentKeywordComparator(asc: Boolean, keyword: String) : ModelComparator.KeywordComparator<DepartmentInfo>(asc, keyword) {
        /**
         * compareIndex is inherited from ModelComparator.KeywordComparator; this override only
         * hands it the two names, using empty for a null.
         */
        override fun compare(lhs: DepartmentInfo?, rhs: DepartmentInfo?): Int =
            compareIndex(lhs?.name ?: "", rhs?.name ?: "")
    }
}
