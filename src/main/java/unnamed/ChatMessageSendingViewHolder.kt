/*
 * Fills the cell of a message still sending with its text and link movement method; it sets no
 * click handlers, and any item that is not a PlainMessageItem fails the cast.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dorvira.teamup.hshi.R

/**
 * The cell of a text message being sent.
 */
class ChatMessageSendingViewHolder(view: View) : BaseViewHolder<Any>(view) {
    private val content: TextView = view.findViewById(R.id.chat_cell_message_sending_content)

    override fun bind(item: Any) {
        val message = item as PlainMessageItem
        content.text = message.modifiedText
        content.movementMethod = message.movementMethod
    }
}
