/*
 * Shows a feed group's invite permission inside the group-settings activity. onCreate reads the
 * FeedGroupInfo that newInstance packs under "FeedGroup" and builds a FeedGroupPresenter2 around
 * it. onActivityCreated then puts one invite section into the list and subscribes to the group's
 * setting request. Loading and error feedback arrive through showLoading, dismiss and showError.
 * onDestroyView undoes the back-handler registration made in onResume and drops the request and
 * any open dialog.
 */
package unnamed

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.Toast
import com.dorvira.teamup.data.model.FeedGroupInfo
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMainActivity
import com.dorvira.teamup.ui.main.MainViewActivity
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

class FeedGroupSettingInviteFragment : Fragment(), MainViewActivity.ExitCheck,
        InviteSettingAdapter.OnClickListener, FeedGroupAdminSettingView {
    lateinit var feedGroup: FeedGroupInfo
    override var progress: ProgressDialogHelper? = null

    lateinit var presenter: FeedGroupAdminSettingPresenter
    private lateinit var outerAdapter: SectionListAdapter
    private lateinit var inviteAdapter: InviteSettingAdapter
    private var settingDisposable: Disposable? = null

    /**
     * Only NETWORK and UNKNOWN show a toast; any other NetworkType is ignored.
     */
    override fun showError(error: NetworkType) {
        when (error) {
            NetworkType.NETWORK -> {
                val msg = getString(R.string.network_error)
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
            NetworkType.UNKNOWN -> {
                val msg = getString(R.string.occur_error)
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
            }
        }
    }

    /**
     * One ProgressDialogHelper is created on first use and kept in progress, so later calls reuse
     * it and dismiss or onDestroyView can close it.
     */
    override fun showLoading() {
        if (progress == null) {
            progress = ProgressDialogHelper(activity)
        }
        progress?.let {
            val text = getString(R.string.please_wait)
            it.setTitle("")
            it.setMessage(text)
            it.setCanceledOnTouchOutside(false)
            it.show()
        }
    }

    /**
     * Runs after onCreate, so presenter is already a FeedGroupPresenter2 and the cast below holds.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // bindSetting updates inviteAdapter and then refreshes this outer adapter.
        outerAdapter = SectionListAdapter(activity as Context)
        inviteAdapter = InviteSettingAdapter(this)
        val title = getString(R.string.setting_feed_invite)
        outerAdapter.addSection(title, inviteAdapter)

        val listView = view!!.findViewById<ListView>(R.id.timeline_setting_listView)
        listView.adapter = outerAdapter

        val parent = activity as FeedGroupSettingMainActivity
        val actionBar = parent.supportActionBar
        actionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
        actionBar?.let {
            it.setTitle(getString(R.string.setting_feed_invite))
        }

        // 피드 그룹 설정을 불러와서 화면에 반영한다
        val settingPresenter = presenter as FeedGroupPresenter2
        val group = settingPresenter.feedGroup
        // The map copies the group's feedGroupId and teamId into the fetched setting.
        // doOnSubscribe runs FeedGroupLoadingConsumer when the request starts, and doFinally runs
        // DismissDialogRunnable after success, error or disposal.
        val request = settingPresenter.api
                .getFeedGroupSetting(group.feedGroupId)
                .map { setting -> setting.apply { feedGroupId = group.feedGroupId; teamId = group.teamId } }
                .compose(SchedulerProvider.SINGLE())
                .doFinally(DismissDialogRunnable(settingPresenter))
                .doOnSubscribe(FeedGroupLoadingConsumer(settingPresenter, group))
        val resultHandler = SettingResultHandler(settingPresenter)
        // The subscription is kept in the presenter's disposables and disposed with this fragment's view.
        val disposable = request.subscribeBy(FeedGroupErrorHandler2(settingPresenter, group), resultHandler)
        settingPresenter.disposables.add(disposable)
        // With retainInstance the fragment can outlive its view and run this again, so any earlier
        // subscription is disposed before the new one is kept.
        settingDisposable?.dispose()
        settingDisposable = disposable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // The instance, with feedGroup and presenter, survives configuration changes instead of
        // being rebuilt.
        retainInstance = true

        // The key must match the one newInstance writes, so the fragment should be created through
        // newInstance.
        feedGroup = arguments.getParcelable("FeedGroup")

        presenter = FeedGroupPresenter2(
                this,
                ApiClient.getInstance(),
                feedGroup
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup,
                              savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.timeline_setting_main_layout, container, false)

        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here keeps the request's callbacks from reaching a view that no longer exists.
        settingDisposable?.dispose()
        settingDisposable = null
        if (progress != null && progress!!.isShowing) {
            progress?.dismiss()
        }

        (activity as FeedGroupSettingMainActivity).unregisterBackHandler(this)
    }

    override fun bindSetting(state: SettingState) {
        inviteAdapter.updateSetting(state)
        outerAdapter.notifyDataSetChanged()
    }

    /**
     * Closes the loading dialog if it shows.
     */
    override fun dismiss() {
        if (progress?.isShowing == true) {
            progress?.dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as FeedGroupSettingMainActivity).registerBackHandler(this)
    }

    override fun isBackHandled(): Boolean {
        return true
    }

    companion object {

        /**
         * Stores feedGroup under the key that onCreate reads back.
         */
        fun newInstance(feedGroup: FeedGroupInfo): FeedGroupSettingInviteFragment {
            val b = Bundle()
            b.putParcelable("FeedGroup", feedGroup)
            val fragment = FeedGroupSettingInviteFragment()
            fragment.arguments = b
            return fragment
        }
    }
}
