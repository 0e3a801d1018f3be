/*
 * On click, sends the message's user index to the holder's listener as a profile click; that
 * listener must be a ChatActivity.ChatItemListener or the cast throws.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity

class ChatMessageClickListener(private val host : RetrievedMessageViewHolder2, private val message : RetrieveViewModel) : View.OnClickListener {

    override fun onClick(v : View) {
        (host.clickListener as ChatActivity.ChatItemListener).onProfileClick(message.userIndex)
    }
}
