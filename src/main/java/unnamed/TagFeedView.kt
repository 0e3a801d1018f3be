package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity

/**
 * The list of feeds offered while a feed tag ("#...") is typed in the chat input.
 */
class TagFeedView(private val activity: ChatActivity) {
    fun setVisible(visible: Boolean) {
        if (visible) {
            activity.tagFeedList.visibility = View.VISIBLE
        } else {
            activity.hideTagFeed()
        }
    }
}
