/*
 * Binds an invite chat item by filling the invite string resource with the inviter's name and the
 * invited user names.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dorvira.teamup.hshi.R

class InviteMessageViewHolder(view: View) : BaseViewHolder<Any?>(view) {
    private val context: Context = view.context
    private val inviteContent: TextView = view.findViewById<View>(R.id.chat_cell_invite_content) as TextView

    override fun bind(item: Any?) {
        // Any item other than an InviteViewModel throws ClassCastException here.
        val casted = item as InviteViewModel
        val message = String.format(
            context.getString(R.string.chat_message_invite_user), casted.userName, casted.invitedUserNames
        )
        inviteContent.text = message
    }
}
