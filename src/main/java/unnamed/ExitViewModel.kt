/*
 * Chat item holding a user name that always uses chat_cell_exit; the cast throws for any non-chat
 * type factory.
 */
package unnamed

import com.dorvira.teamup.hshi.R

data class ExitViewModel(
    val userName: String
) : AdapterItem {

    override fun type(typeFactory: TypeFactory): Int {
        typeFactory as ChatTypeFactory
        return R.layout.chat_cell_exit
    }

}
