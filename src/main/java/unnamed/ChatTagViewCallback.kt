package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity

/**
 * The chat screen as the "#" tag watcher sees it: the input field the cursor is read from, and
 * the list of feeds offered for a tag, shown or hidden.
 */
class ChatTagViewCallback(val owner: ChatActivity) : TagTextWatcher.ViewCallback {
    fun showTagFeeds(visible: Boolean) {
        owner.tagFeedList?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setVisible(visible: Boolean) = showTagFeeds(visible)
}
