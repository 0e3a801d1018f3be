/*
 * Takes a loaded team profile and pushes it into the presenter and its view. It stores the model
 * and a copy, rebinds the view, sets up status editing and the status hint, and then ends the
 * progress state.
 */
package unnamed

import com.dorvira.teamup.common.TeamUPApplication
import com.dorvira.teamup.hshi.R
import io.reactivex.functions.Consumer

internal class ProfileLoadConsumer(private val presenter: UserTeamProfileEditPresenter) : Consumer<UserTeamProfileViewModel> {
    override fun accept(profileViewModel: UserTeamProfileViewModel) {
        with(presenter) {
            viewModel = profileViewModel
            // The copy is stored as a separate object next to the live model, and both are set
            // before the view is bound.
            copiedViewModel = profileViewModel.copy()
            view.resetViews()
            view.bindProfile(profileViewModel)

            if (AppConfig.EDIT_USER_STATUS) {
                view.showStatusEdit()
                view.setStatus(profileViewModel.status)
                view.setStatusMessage(profileViewModel.statusMessage)
            } else {
                view.hideStatusEdit()
            }


            // The hint shows only when the status is not customized, the message is empty and the
            // status equals the localized default string. For example, an uncustomized profile
            // with an empty message and any other status hides it.
            if (profileViewModel.isStatusCustomized || (profileViewModel.statusMessage.isNotEmpty())) {
                view.hideStatusHint()
            } else if (profileViewModel.status == TeamUPApplication.getLocalizedContext().getString(R.string.profile_status_default)) {
                view.showStatusHint()
            } else {
                view.hideStatusHint()
            }


            // Progress is hidden and the menu refreshed only after every view update above.
            view.hideProgress()
            view.refreshMenu()
        }
    }
}
