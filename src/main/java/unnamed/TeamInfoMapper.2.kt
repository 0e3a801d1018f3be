package unnamed

import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

class TeamInfoMapper : Function<Pair<TeamInfo, Any?>, TeamInfo> {
    /**
     * Returns the first element; the second is ignored.
     */
    override fun apply(t: Pair<TeamInfo, Any?>): TeamInfo {
        return t.first
    }

    companion object {
        val INSTANCE = TeamInfoMapper()
    }
}
