package unnamed

import android.view.View
import android.widget.TextView
import com.dorvira.teamup.hshi.R

/**
 * The cell of a text message that failed to send: a click offers retry and delete.
 */
class ChatMessageFailedViewHolder(view: View, val listener: ChatListener) : BaseViewHolder<Any>(view) {
    private val icon: View = view.findViewById(R.id.chat_cell_message_failed_icon)
    private val content: TextView = view.findViewById(R.id.chat_cell_message_failed_content)

    override fun bind(item: Any) {
        val message = item as NormalFailedMessage
        content.text = message.modifiedText
        content.movementMethod = message.movementMethod
        val clickListener = ChatSendClickListener(this, message)
        icon.setOnClickListener(clickListener)
        content.setOnClickListener(clickListener)
    }
}
