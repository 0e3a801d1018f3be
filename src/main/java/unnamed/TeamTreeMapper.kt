package unnamed

import com.dorvira.teamup.ui.login.LoginAndroidViewModel
import io.reactivex.functions.Function

class TeamTreeMapper(private val loginViewModel: LoginAndroidViewModel): Function<Long, Any> {

    /**
     * Runs the view model's team tree use case for the given team index.
     */
    override fun apply(it: Long) = loginViewModel.getTeamTree.execute(GetTeamTree.Param(it))
}
