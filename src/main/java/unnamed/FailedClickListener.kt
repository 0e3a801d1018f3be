package unnamed

import android.view.View
import com.dorvira.teamup.hshi.R

/**
 * Tap on the fail icon of a media file that could not be sent: offers sending it again or
 * deleting it, through the row's ChatListener.
 */
class FailedClickListener(
    private val owner: MediaFileFailedViewHolder,
    private val item: MediaFileFailedViewModel
) : View.OnClickListener {

    override fun onClick(v: View) {
        val listener = owner.onClickListener
        AlertDialogBuilder(v.context).apply {
            addItem(R.string.retry_send) { listener.retryMediaMessage(item, v) }
            addItem(R.string.delete) { listener.deleteMediaMessage(item, v) }
            setConfirmButton(R.string.dialog_cancel, null)
        }.show()
    }
}
