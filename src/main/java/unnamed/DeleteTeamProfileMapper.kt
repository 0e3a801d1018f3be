package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

/**
 * After the team profile is deleted: the refreshed own profile, shown as the user-wide profile of
 * the edited team (no longer customized).
 */
internal class DeleteTeamProfileMapper(
    private val presenter: UserTeamProfileEditPresenter
) : Function<UserInfo, UserTeamProfileViewModel> {
    override fun apply(user: UserInfo): UserTeamProfileViewModel {
        val team = user.teams.first { it.index == presenter.teamIndex }
        return presenter.mapUserToUserTeamProfileViewModel(false, user, team)
    }
}
