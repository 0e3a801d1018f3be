package unnamed

import android.view.View
import com.dorvira.teamup.ui.chat.ChatActivity

/**
 * A long press on another user's message offers copy and delete. The flag tells
 * LinkMovementHandler that a long click took place.
 */
class ContentLongClickListener(
    private val owner: ChatMessageViewHolder,
    private val message: NormalViewModel
) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        (owner.onClickListener as ChatActivity.ChatItemListener).chatActivity.showNormalMessageOptions(message)
        LinkMovementHandler.longClicked = true
        return true
    }
}
