package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Shows the settings screen's loading dialog when the invite setting update starts. */
class InviteUpdateStartAction(private val presenter: FeedGroupPresenter2) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        (presenter.view as FeedGroupAdminSettingView).showLoading()
    }
}
