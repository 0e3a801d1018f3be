package unnamed

import com.dorvira.teamup.data.model.Team
import com.dorvira.teamup.data.model.UserInfo

internal class UserTeamsMapper<T, R> constructor(val owner: ProfileUserInfoFetcher) : lk2<T, R> {
    override fun apply(t: T): R {
        val aUserInfo = t as UserInfo
        val userTeams: ArrayList<Team> = aUserInfo.teams
        // Every team passes through TeamSingleMapper; the collected list is then combined with
        // aUserInfo.
        val users = pv.b(userTeams as Iterable<Team>).flatMapSingle(TeamSingleMapper(this)).toList()
            .e(UserInfoMapper(aUserInfo))
        val teams = users as R
        return teams
    }
}
