/*
 * Builds sort orders for user lists by passing MultiComparator a priority-ordered list of
 * comparators. The default order is name, then position label, then index and organization index.
 * A SortKeyword mode puts a keyword comparator ahead of these. Each comparator handles null users
 * and null fields on its own.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo

object UserInfoComparator : ModelComparator<UserInfo>() {

    /**
     * The asc flag goes to every comparator in the list, so descending reverses each key, not only
     * the first.
     */
    override fun generateComparator(asc: Boolean, mode: SortMode): Comparator<UserInfo> {
        return when (mode) {
            is SortKeyword -> MultiComparator(listOf(
                    UserKeywordComparator(asc, mode.keyword),
                    NameComparator(asc),
                    PositionComparator(asc),
                    IndexComparator(asc)
            ))
            else -> MultiComparator(listOf(
                    NameComparator(asc),
                    PositionComparator(asc),
                    IndexComparator(asc)
            ))
        }
    }

    class NameComparator(private val ascending: Boolean) : Comparator<UserInfo?> {
        override fun compare(lhs: UserInfo?, rhs: UserInfo?): Int {
            // Null users and null names both count as "", which sorts first when ascending. The
            // plain String.compareTo is case-sensitive by UTF-16 code, so "Zed" comes before
            // "amy". Descending swaps the operands.
            return if (ascending) ((lhs?.name ?: "") compareTo (rhs?.name ?: ""))
            else ((rhs?.name ?: "") compareTo (lhs?.name ?: ""))
        }
    }

    class PositionComparator(private val ascending: Boolean) : Comparator<UserInfo?> {
        override fun compare(lhs: UserInfo?, rhs: UserInfo?): Int {
            return if (ascending) ((lhs?.positionLabel ?: "") compareTo (rhs?.positionLabel ?: ""))
            else ((rhs?.positionLabel ?: "") compareTo (lhs?.positionLabel ?: ""))
        }
    }

    class IndexComparator(private val ascending: Boolean) : Comparator<UserInfo?> {
        override fun compare(lhs: UserInfo?, rhs: UserInfo?): Int {
            // Compares index, then organizationIndex on a tie; nulls count as 0. E.g. ascending,
            // index 5 against 3 gives a positive result.
            var r = if (ascending) (lhs?.index ?: 0).compareTo(rhs?.index ?: 0)
            else (rhs?.index ?: 0).compareTo(lhs?.index ?: 0)

            if (r == 0) {
                r = if (ascending) (lhs?.organizationIndex ?: 0).compareTo(rhs?.organizationIndex ?: 0)
                else (rhs?.organizationIndex ?: 0).compareTo(lhs?.organizationIndex ?: 0)
            }

            return r
        }
    }

    /**
     * Compares the keyword against each field in turn, moving to the next field only on a tie.
     * Names and position labels use the inherited compareIndex, while phone, mobile, email and
     * account use compareContains.
     */
    class UserKeywordComparator(asc: Boolean, keyword: String) : ModelComparator.KeywordComparator<UserInfo>(asc, keyword) {
        override fun compare(lhs: UserInfo?, rhs: UserInfo?): Int {
            if (lhs != null && rhs != null) {
                var r = compareIndex(lhs.name ?: "", rhs.name ?: "")
                if (r == 0) {
                    // Dashes are stripped from both phone numbers before comparing, so stored
                    // dashes do not affect the result.
                    r = compareContains(lhs.phone?.replace("-", "") ?: "", rhs.phone?.replace("-", "") ?: "")
                    if (r == 0) {
                        r = compareContains(lhs.mobile?.replace("-", "") ?: "", rhs.mobile?.replace("-", "") ?: "")
                        if (r == 0) {
                            r = compareContains(lhs.email ?: "", rhs.email ?: "")
                            if (r == 0) {
                                r = compareContains(lhs.account ?: "", rhs.account ?: "")
                                if (r == 0) {
                                    r = compareIndex(lhs.positionLabel ?: "", rhs.positionLabel ?: "")
                                }
                            }
                        }
                    }
                }
                return r
            } else if (lhs == null && rhs != null) return -1
            else if (lhs != null && rhs == null) return 1
            else return 0
        }
    }
}
