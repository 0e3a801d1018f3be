/*
 * Keeps only the teams whose index equals teamId. Any input that is not an ArrayList throws
 * ClassCastException.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

class TeamFilter<T, R>(private val teamId: Long) : Function<Any, Any> {
    override fun apply(t: Any): Any {
        return (t as ArrayList<TeamInfo>).filter {
            it.index == teamId
        }
    }
}
