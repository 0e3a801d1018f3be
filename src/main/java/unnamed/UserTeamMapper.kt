/*
 * Maps a UserInfo by its first team. If that team's isProfile is true, the presenter's team mapper
 * is used, otherwise its user mapper; both receive the flag, the user and the team. With no teams,
 * teams[0] throws.
 */
package unnamed

import com.dorvira.teamup.data.model.Team
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

internal class UserTeamMapper(
        val factory: UserTeamProfileEditPresenter
) : Function<UserInfo, Any> {
    override fun apply(userTeam: UserInfo): Any {
        return if(userTeam.teams[0].isProfile)  {
            factory.mapTeamToUserTeamProfileViewModel(userTeam.teams[0].isProfile, userInfo = userTeam, team = userTeam.teams[0] as Team)
        }
        else {
            factory.mapUserToUserTeamProfileViewModel(userTeam.teams[0].isProfile, userInfo = userTeam, team = userTeam.teams[0] as Team)
        }
    }

}
