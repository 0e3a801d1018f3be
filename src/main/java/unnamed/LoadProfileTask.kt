/*
 * Loads the user's info from the presenter's profile repository and handles the result on the main
 * thread. On success it hides progress and signals that the profile loaded. On any error it hides
 * progress, shows an unknown error and closes the view.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class LoadProfileTask(private val viewModel: UserProfileEditPresenter) : Task {

    override fun run() {
        val disposable: Disposable = this.viewModel.myProfileRepository.getUserInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<UserInfo> {
                    override fun accept(userInfo: UserInfo) {
                        viewModel.view.hideProgress()
                        viewModel.view.onProfileLoaded()
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(th: Throwable) {
                        viewModel.view.hideProgress()
                        viewModel.view.showError(UnknownKind.`UNKNOWN`)
                        viewModel.view.close()
                        th.printStackTrace()
                    }
                })
        // Kept in the presenter's disposables so the subscription's lifetime is tied to that
        // collection.
        this.viewModel.disposables.add(disposable)
    }
}
