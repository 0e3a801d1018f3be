/*
 * Consumer for a UserInfo emission that hides the progress indicator and ends edit mode on the
 * presenter's view. A value that is not a UserInfo fails the cast.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Consumer

internal class UserInfoConsumer2<T>(private val viewModel: UserTeamProfileEditPresenter) : Consumer<T> {
    override fun accept(value: T) {
        (value as UserInfo).let {
            viewModel.view.hideProgress()
            viewModel.view.finishEdit()
        }
    }
}
