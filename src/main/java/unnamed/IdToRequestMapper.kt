package unnamed

class IdToRequestMapper(val repository: GetTeamTree) : lk2<Long, Any> {
    /**
     * Wraps the id in GetTeamTree.Param and returns whatever execute produces.
     */
    override fun apply(t: Long) = repository.execute(GetTeamTree.Param(t))
}
