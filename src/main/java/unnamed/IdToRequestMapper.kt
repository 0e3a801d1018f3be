/*
 * Maps each team id to a GetTeamTree execution, yielding that request's Single of TeamInfo.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Single
import io.reactivex.functions.Function

class IdToRequestMapper(val repository: GetTeamTree) : Function<Long, Single<TeamInfo>> {
    override fun apply(t: Long) = repository.execute(GetTeamTree.Param(t))
}
