package unnamed

import io.reactivex.functions.Function

/** The teams' indexes, one by one, for the tree fetch. */
object TeamListFlattener : Function<List<Team2>, Iterable<Long>> {
    override fun apply(teams: List<Team2>): Iterable<Long> = teams.map { it.teamIndex }
}
