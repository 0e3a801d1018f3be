/*
 * Pairs each TeamChildInfo with the nullable index of the TeamInfo given at construction; that
 * index is read again on every apply call.
 */
package unnamed

import com.dorvira.teamup.data.model.TeamChildInfo
import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.functions.Function

class TeamChildInfoMapper(private val teamInfo: TeamInfo) : Function<TeamChildInfo, Pair<Long?, TeamChildInfo>> {
    override fun apply(info: TeamChildInfo): Pair<Long?, TeamChildInfo> {
        return Pair(teamInfo.index, info)
    }
}
