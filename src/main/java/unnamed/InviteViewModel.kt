/*
 * Invite chat item whose view type is always the chat_cell_invite layout, whatever factory is
 * passed.
 */
package unnamed

import com.dorvira.teamup.hshi.R

data class InviteViewModel(
    val userName: String,
    val invitedUserNames: String
) : AdapterItem {
    override fun type(typeFactory: TypeFactory): Int {
        return R.layout.chat_cell_invite
    }
}
