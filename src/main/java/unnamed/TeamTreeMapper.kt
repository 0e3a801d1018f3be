/*
 * Turns each emitted team index into the Single returned by the login view model's getTeamTree use
 * case, giving one call per index.
 */
package unnamed

import com.dorvira.teamup.ui.login.LoginAndroidViewModel
import com.dorvira.teamup.data.model.TeamInfo
import io.reactivex.Single
import io.reactivex.functions.Function

class TeamTreeMapper(private val loginViewModel: LoginAndroidViewModel): Function<Long, Single<TeamInfo>> {

    override fun apply(it: Long) = loginViewModel.getTeamTree.execute(GetTeamTree.Param(it))
}
