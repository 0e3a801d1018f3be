/*
 * Chat message sent by the current user, exposed through UserPrefs and drawn with the self-message
 * cell layout.
 */
package unnamed

import com.dorvira.teamup.hshi.R

data class RetrieveSelfMessage(val messageId : Long,
                                 val content : String,
                                 val createdAt : String,
                                 val userName : String,
                                 val userProfilePhotoUrl : String) : UserPrefs {

    override var accessToken : String = ""

    val index : Long
        get() = messageId

    /**
     * email returns the profile photo URL, and both index and timestamp return messageId.
     */
    override val email : String
        get() = userProfilePhotoUrl

    override val name : String
        get() = userName

    override val timestamp : Long
        get() = messageId

    /**
     * The read count, shown by the cell.
     */
    override fun setToken(token : String?) {
        // A null token is stored as an empty string, so accessToken never holds null.
        accessToken = token ?: ""
    }

    override fun type(typeFactory : TypeFactory) : Int {
        // The factory must be a ChatTypeFactory or this cast throws; beyond the cast the factory
        // is not used, and the layout id is fixed.
        typeFactory as ChatTypeFactory
        return R.layout.chat_cell_retrieved_message_self
    }
}
