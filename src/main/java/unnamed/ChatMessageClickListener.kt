package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity

/**
 * The host's clickListener must be a ChatItemListener, otherwise the click throws
 * ClassCastException.
 */
class ChatMessageClickListener(private val host : RetrievedMessageViewHolder, private val message : RetrievedMessageViewModel) : View.OnClickListener {

    override fun onClick(v : View) {
        (host.clickListener as ChatActivity.ChatItemListener).onProfileClick(message.userIndex)
    }
}
