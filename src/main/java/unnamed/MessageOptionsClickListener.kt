/*
 * Opens a dialog for a message that failed to send, offering retry, delete or cancel. Retry and
 * delete are passed to the chat activity's item listener together with the open dialog.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.chat.ChatActivity

internal class MessageOptionsClickListener(
    private val owner: FileFailedViewHolder,
    private val message: FileFailedViewModel
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The cast throws ClassCastException if the holder's listener is of any other type.
        val listener = owner.onClickListener as ChatActivity.ChatItemListener
        // Captured so both button handlers act on the same failed message.
        val holder = message
        AlertDialogBuilder(listener.chatActivity).apply {
            setPositiveButton(R.string.retry_send) { dialog ->
                listener.onRetryFailed(
                    holder,
                    dialog
                )
            }
            setNeutralOnClickListener(R.string.delete) { dialog ->
                listener.onDeleteFailed(
                    holder,
                    dialog
                )
            }
            setNegativeButton(R.string.dialog_cancel, null)
        }.show()
    }
}
