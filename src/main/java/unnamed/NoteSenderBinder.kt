/*
 * Fills the note detail header from a NoteDetailData: sender photo, sender name, department,
 * display status, a timestamp, a send-status label and a read count. Views come from the
 * activity's cached lookup, and readCount and status are getters that look their view up again on
 * each access. Clicks on the read count and the sender photo go to the SenderCallback given at
 * construction. Set highlight before calling bind for it to affect the name.
 */
package unnamed

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.note.detail.NoteDetailActivity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Renders the sender card, the send status and the read count at the top of a note.
 */
class NoteSenderBinder(
	activity: NoteDetailActivity,
	private val contract: SenderCallback
) : NoteDetailPresenterBase(activity) {

	/**
	 * bind attaches a listener for each of these methods on every call.
	 */
	interface SenderCallback {
		fun onReadCountClick()
		fun onProfileClick()
	}

	/**
	 * The image loader is created only when the first bind loads the profile photo.
	 */
	private val glideLazy = lazy { ImageLoader.with(activity) }
	private val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
	private val readCount get() = activity.findCachedViewById(R.id.noteDetailReadCount) as AppCompatTextView
	private val status get() = activity.findCachedViewById(R.id.noteDetailStatus) as AppCompatTextView
	/**
	 * While empty, the name is shown as is; any other value is passed to highlightKeyword.
	 */
	var highlight = ""

	fun bind(state: NoteDetailData, box: BoxType) {
		val note = state.noteDetail
		val from = note.sentUser

		val sender = activity.findCachedViewById(R.id.noteDetailSenderProfile) as JRCircleImageView
		sender.loadProfileImageWithLoader(from.getProfileImageUrl(400), R.drawable.colleague_thumb_default, glideLazy.value)

		val senderName = activity.findCachedViewById(R.id.noteDetailSenderName) as AppCompatTextView
		val name = from.name
		senderName.text = if (highlight.isEmpty()) name else ViewUtils.highlightKeyword(activity, name, highlight)

		(activity.findCachedViewById(R.id.noteDetailSenderDepartment) as AppCompatTextView).text = from.department.name
		(activity.findCachedViewById(R.id.noteDetailSenderTeam) as AppCompatTextView).text = from.displayStatus

		(activity.findCachedViewById(R.id.noteDetailCreated) as AppCompatTextView).text = when {
			// NORMAL notes show their creation time; other notes show reserveTime only when it is
			// positive, so a reserveTime of 0 gives an empty string.
			note.status == NotePriority.NORMAL -> dateFormatter.format(Date(note.created))
			note.reserveTime > 0L -> dateFormatter.format(Date(note.reserveTime))
			else -> ""
		}

		val noteStatus = note.status
		// Both the status label and its dot stay hidden for NORMAL notes and for any note viewed
		// in the inbox.
		if (noteStatus == NotePriority.NORMAL || box == BoxType.INBOX) {
			status.visibility = View.GONE
			(activity.findCachedViewById(R.id.noteDetailStatusDot) as AppCompatTextView).visibility = View.GONE
		} else {
			val resId = when (noteStatus) {
				NotePriority.CANCELED -> android.R.string.cancel
				NotePriority.COMPLETED -> R.string.note_sent_status_complete
				NotePriority.FAILED -> R.string.note_sent_status_failed
				NotePriority.RESERVE -> R.string.note_sent_status_wait
				else -> null
			}
			// Statuses other than these four leave the label's visibility and text as they were.
			if (resId != null) {
				status.visibility = View.VISIBLE
				(activity.findCachedViewById(R.id.noteDetailStatusDot) as AppCompatTextView).visibility = View.VISIBLE
				status.setText(resId)
			}
		}

		// Only receivers with a positive readAt are counted; readAt values 0, 5 and 9 give 2.
		if (box == BoxType.SENT) {
			readCount.text = String.format(
				activity.getString(R.string.read_count),
				note.receivedUsers.count { it.readAt > 0L }
			)
		} else {
			readCount.visibility = View.GONE
			(activity.findCachedViewById(R.id.noteDetailDot) as AppCompatTextView).visibility = View.GONE
		}

		readCount.setOnClickListener { contract.onReadCountClick() }
		sender.setOnClickListener { contract.onProfileClick() }
	}
}
