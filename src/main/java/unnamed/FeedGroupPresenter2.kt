package unnamed

import com.dorvira.teamup.data.model.FeedGroupInfo
import java.io.IOException
import io.reactivex.disposables.CompositeDisposable

class FeedGroupPresenter2(val view: FeedGroupSettingView, val api: ApiClient, var feedGroup: FeedGroupInfo)
    : FeedGroupAdminSettingPresenter {

    private val feedGroupRepository = FeedGroupRepository(api, EstDatabase.getInstance())
    val disposables = CompositeDisposable()

     /**
      * An invite value of 2 means admin-only. Every other value, including unexpected ones, falls
      * back to all members.
      */
     fun buildViewModel(info: FeedGroupInfo) = SettingState(
            FeedAdminInvite(when (info.invite) {2 -> FeedAdminInvite.Permission.ONLY_ADMIN else -> FeedAdminInvite.Permission.ALL_MEMBER })
    )

    /**
     * IOException is shown as a network error and anything else as unknown. The view must be a
     * FeedGroupAdminSettingView or the cast throws.
     */
    fun onError(e: Throwable) {
        if (e is IOException)
            (view as FeedGroupAdminSettingView).showError(NetworkType.NETWORK)
        else
            (view as FeedGroupAdminSettingView).showError(NetworkType.UNKNOWN)
    }
}
