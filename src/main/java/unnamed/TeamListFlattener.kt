package unnamed

import io.reactivex.functions.Function

object TeamListFlattener : Function<List<Team2>, Iterable<Team2>> {
    override fun apply(teams: List<Team2>): Iterable<Team2> = teams
}
