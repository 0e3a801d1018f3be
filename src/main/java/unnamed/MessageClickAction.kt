package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity
import java.util.ArrayList

/**
 * Clicks in the current user's message cell: which 0 opens the whole long text of the message
 * (item is the ChatMessageItem), which 1 hands a bot button (item is the NamedItem) on.
 */
class MessageClickAction(
    private val which: Int,
    private val owner: SelfMessageViewHolder,
    private val item: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (which == 0) {
            val message = item as ChatMessageItem
            owner.clickListener.openLongText(message.messageId, ArrayList(message.tagUserIds))
        } else {
            owner.botButtonClickListener.onItemClicked(item as NamedItem)
        }
    }
}
