/*
 * On a long press of the user's own chat message, opens that message's options in the chat
 * activity, sets the shared LinkMovementHandler.longClicked flag and consumes the event.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity

internal class ChatLongClickListener(private val owner: SelfMessageViewHolder,
                                     private val message: ChatMessageItem
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        (owner.clickListener as ChatActivity.ChatItemListener).chatActivity.showMessageOptions(message)
        LinkMovementHandler.longClicked = true
        return true
    }
}
