/*
 * Shows a chat cell announcing that a user left, filling the exit-message string resource with the
 * bound item's user name.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorvira.teamup.hshi.R

internal class ChatExitViewHolder(view: View) : BaseViewHolder<ExitViewModel>(view) {

    private val context: Context = itemView.context
    private val exitContent = view.findViewById<View>(R.id.chat_cell_exit_content) as TextView

    override fun bind(item: ExitViewModel) {
        val template = context.getString(R.string.chat_message_exit_user)
        // The resource string must carry a format placeholder, such as %s, for the user name to
        // appear.
        exitContent.text = template.format(item.userName)
    }
}
