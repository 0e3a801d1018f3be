/*
 * Exposes the presenter's current view model as a Callable; call throws NullPointerException if
 * that view model is null when invoked.
 */
package unnamed

import java.util.concurrent.Callable

internal class CallableAdapter<V>(private val userTeamProfileEditPresenter: UserTeamProfileEditPresenter) : Callable<ProfileEditViewModel> {
    override fun call(): ProfileEditViewModel {
        return userTeamProfileEditPresenter.viewModel!!
    }
}
