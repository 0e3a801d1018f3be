/*
 * Lists the two invite permissions as radio rows followed by one divider row. updateSetting turns
 * on the row that matches the current permission. Clicking a row copies the presenter's feed group
 * with a new invite value and sends the update request. That request is subscribed through helper
 * handlers for start, mapping, progress dismissal, success and error. The subscription is stored
 * in the presenter's disposables.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.dorvira.teamup.api.retrofit.request.UpdateFeedGroupSettingRequest
import com.dorvira.teamup.hshi.R
import io.reactivex.rxkotlin.subscribeBy

class InviteSettingAdapter(private val click: OnClickListener) : BaseAdapter()
{
    /**
     * One radio row: the permission it stands for and whether its radio shows as on.
     */
    data class Data(val setting: FeedAdminInvite.Permission, val enabled: Boolean)

    /**
     * The order is fixed, ALL_MEMBER at 0 and ONLY_ADMIN at 1, and updateSetting writes by those
     * indexes.
     */
    private val sections = mutableListOf(
        Data(FeedAdminInvite.Permission.ALL_MEMBER, false),
        Data(FeedAdminInvite.Permission.ONLY_ADMIN, false)
    )

    /**
     * Rows are replaced with copies because Data is immutable. The adapter itself does not refresh
     * here, so the rows change at the next getView.
     */
    fun updateSetting(item: SettingState)
    {
        when (item.invite.permission)
        {
            FeedAdminInvite.Permission.ALL_MEMBER  ->
            {
                sections[0] = sections[0].copy(enabled = true)
                sections[1] = sections[1].copy(enabled = false)
            }
            FeedAdminInvite.Permission.ONLY_ADMIN ->
            {
                sections[0] = sections[0].copy(enabled = false)
                sections[1] = sections[1].copy(enabled = true)
            }
        }
    }

    override fun getItemViewType(position: Int): Int
    {
        // With two rows, position 2 is the trailing divider and positions 0 and 1 are radio rows.
        return if (position == sections.size) 1 else 0
    }

    // the radio rows and the divider: two view types (a list that recycles rows needs the count)
    override fun getViewTypeCount(): Int = 2

    override fun getCount(): Int
    {
        if (sections.isNullOrEmpty() == true) return 0
        // Two radio rows plus the divider gives a count of 3.
        return sections.size + 1
    }

    override fun getItem(position: Int): Any = sections[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View = when (this.getItemViewType(position))
    {
        1    -> LayoutInflater.from(parent.context).inflate(R.layout.timeline_setting_vertical_divider, parent, false)
        else ->
        {
            val data = sections[position]
            StringBuilders.inflate(parent, R.layout.timeline_setting_item_radio, parent, false).apply {
                val textView = findViewById<TextView>(R.id.setting_item_textView)
                textView.text = parent.context.run {
                    when (data.setting)
                    {
                        FeedAdminInvite.Permission.ALL_MEMBER  -> getString(R.string.setting_feed_invite_all_member)
                        FeedAdminInvite.Permission.ONLY_ADMIN -> getString(R.string.setting_feed_invite_only_admin)
                    }
                }
                val img = findViewById<ImageView>(R.id.setting_item_radio_imageView)
                img.setImageResource(if (data.enabled) R.drawable.setting_radio_on else R.drawable.setting_radio_off)
                setOnClickListener {
                    val permission = data.setting
                    // Works only when the listener is a FeedGroupSettingInviteFragment whose presenter is a
                    // FeedGroupPresenter2, or it throws ClassCastException.
                    val presenter = (click as FeedGroupSettingInviteFragment).presenter as FeedGroupPresenter2
                    // Works on a copy so that the presenter's feedGroup stays unchanged; the copy
                    // goes to the mapper and success handler.
                    val newOne = presenter.feedGroup.copy()
                    if (permission == FeedAdminInvite.Permission.ONLY_ADMIN)
                    {
                        // ONLY_ADMIN maps to invite 2, and any other permission maps to 1.
                        newOne.invite = 2
                    }
                    else
                    {
                        newOne.invite = 1
                    }
                    // Post and reply settings are sent as they are and read is left out (the server
                    // keeps it), so only the invite value changes.
                    val request = presenter.api.updateFeedGroupSetting(newOne.feedGroupId,
                        UpdateFeedGroupSettingRequest(newOne.write, null, newOne.replyWrite, newOne.invite))
                    // The request runs on the COMPLETABLE schedulers, marks the start on subscribe
                    // and becomes a Single through InviteUpdateMapper. doFinally dismisses the
                    // progress on success or on error.
                    val single = request.compose(SchedulerProvider.COMPLETABLE).doOnSubscribe(InviteUpdateStartAction(presenter)).toSingle(InviteUpdateMapper(presenter, newOne)).doFinally(DismissProgressRunnable(presenter))
                    val onSuccess = InviteUpdateSuccessHandler(presenter, newOne)
                    // The error handler comes first and the success handler second, and the
                    // disposable joins the presenter's other subscriptions.
                    val disposable = single.subscribeBy(InviteUpdateErrorHandler(presenter), onSuccess)
                    presenter.disposables.add(disposable)
                }

            }
        }
    }

    interface OnClickListener
}
