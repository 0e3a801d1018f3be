/*
 * On click, reaches the chat presenter through the holder's listener, which must be a
 * ChatActivity.ChatItemListener, and reopens the room with the failed message's content.
 */
package unnamed

import android.view.View

import com.dorvira.teamup.ui.chat.ChatActivity

class ChatSendClickListener(
    private val holder: ChatViewHolder,
    private val message: NormalFailedMessage
) : View.OnClickListener {
    override fun onClick(v: View?) {
        with((holder.listener as ChatActivity.ChatItemListener).activity.presenter) {
            view.openRoom(message.sendingId, message.originContent, message.taggedFeedIndices, opponentIsBot)
        }
    }
}
