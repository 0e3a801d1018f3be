/*
 * Runs when a stream is subscribed and receives its Disposable: it shows loading on the invite
 * fragment, then binds a view model built from groupInfo. The presenter's view must be that
 * fragment type.
 */
package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class FeedGroupLoadingConsumer<T: Disposable>(private val presenter: FeedGroupPresenter2, private val groupInfo: FeedGroupInfo): Consumer<T> {

    override fun accept(t: T) {
        (presenter.view as FeedGroupSettingInviteFragment).showLoading()
        (presenter.view as FeedGroupSettingInviteFragment).bindSetting(presenter.buildViewModel(groupInfo))
    }
}
