/*
 * Implements ChatFactory with both methods returning null, so callers get no message item type and
 * no button view model for any input.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity

class ChatViewFactory : ChatFactory {
    override fun createMessage(msg: Any): ChatItemType? {
        return null
    }

    override fun createButtonViewModel(
        completeSize: Int,
        view: View,
        chatAdapterClickListener: ChatListener,
        botButtonClickListener: ChatActivity.NamedItemListener
    ): ButtonViewModel? {
        return null
    }
}
