/*
 * Builds the login view model with all of its collaborators. The constructor reads the client
 * credentials and creates one TeamRepository, which the three team use cases share. create ignores
 * modelClass and always builds a LoginAndroidViewModel, so this factory must only be asked for
 * that type.
 */
package unnamed

import android.content.Context
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.domain.login.RegisterToken
import com.dorvira.teamup.ui.login.LoginAndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class LoginViewModelFactory(context: Context) : ViewModelProvider.Factory {
    /**
     * Built once per factory, so both resource strings are read at construction, not on each
     * create call.
     */
    private val config: LoginAndroidViewModel.ClientInfo = LoginAndroidViewModel.ClientInfo(context.getString(R.string.client_id), context.getString(R.string.client_secret))
    private val repository: TeamRepository = TeamRepository(ApiClient.getInstance(), EstDatabase.getDatabase())

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Most collaborators come from getInstance or instance accessors, and the user id is read
        // from EstSharedPreference on every call.
        return LoginAndroidViewModel(
            config,
            DefaultLoginInfoPrefProvider,
            LoginTokenUseCase(LoginApi.instance, TokenPreferences.getInstance()),
            TokenApiFactory(LoginApi.instance),
            RegisterToken(TokenPreferences.getInstance()),
            MyProfileRepository,
            GetTeamsUseCase(repository),
            DeleteTeams(repository),
            GetTeamTree(repository),
            EventChatConfigUseCase(ApiClient.getInstance(), ConfigPreferences.getInstance()),
            EstSharedPreference.getInstance().id
        ) as T
    }
}
