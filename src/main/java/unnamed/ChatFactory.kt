package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity

/**
 * Builds the view models of chat messages and of their bot buttons.
 */
interface ChatFactory {
    fun createMessage(msg: Any): ChatItemType?

    fun createButtonViewModel(
        completeSize: Int,
        view: View,
        chatAdapterClickListener: ChatListener,
        botButtonClickListener: ChatActivity.NamedItemListener
    ): ButtonViewModel?
}
