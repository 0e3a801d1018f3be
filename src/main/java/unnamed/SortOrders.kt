package unnamed

import com.dorvira.teamup.data.model.TeamInfo

object SortOrders {
    /** Teams by name, ignoring case, then by index. */
    @JvmStatic
    fun teamAscComparator(): Comparator<TeamInfo> =
        compareBy<TeamInfo, String>(String.CASE_INSENSITIVE_ORDER) { it.name ?: "" }.thenBy { it.index }

    /** The team order by name: TEAM.comparator() is teamAscComparator(). */
    object TEAM {
        @JvmStatic
        fun comparator(): Comparator<TeamInfo> = teamAscComparator()
    }
}
