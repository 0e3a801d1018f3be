package unnamed

import io.reactivex.functions.Function

class IdToRequestMapper(val repository: GetTeamTree) : Function<Long, Any> {
    /**
     * Wraps the id in GetTeamTree.Param and returns whatever execute produces.
     */
    override fun apply(t: Long) = repository.execute(GetTeamTree.Param(t))
}
