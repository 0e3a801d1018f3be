/*
 * Rx mapping step that turns a UserInfo into a Single: each team goes through TeamSingleMapper,
 * the results are collected into a list, and that list is passed with the original UserInfo to
 * UserInfoMapper.
 */
package unnamed

import com.dorvira.teamup.data.model.Team
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function
import io.reactivex.rxkotlin.toObservable

internal class UserTeamsMapper<T, R> constructor(val owner: ProfileUserInfoFetcher) : Function<T, R> {
    override fun apply(t: T & Any): R {
        val aUserInfo = t as UserInfo
        val userTeams: ArrayList<Team> = aUserInfo.teams
        val users = (userTeams as Iterable<Team>).toObservable().flatMapSingle(TeamSingleMapper(this)).toList()
            .map(UserInfoMapper(aUserInfo))
        val teams = users as R
        return teams
    }
}
