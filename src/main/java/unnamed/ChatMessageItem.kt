package unnamed

import android.text.Spannable
import android.text.method.MovementMethod
import com.dorvira.teamup.hshi.R

/**
 * A text message of the current user, as its cell shows it. hasExtraInfo marks text cut short by
 * the server (a long text the "more" link opens). The read count arrives through setToken.
 */
class ChatMessageItem(
    val messageId: Long,
    val modifiedText: Spannable,
    val hasExtraInfo: Boolean,
    val movementMethod: MovementMethod,
    val userProfilePicture: String,
    val userName: String,
    val tagUserIds: Set<Long>,
    val created: String,
    val buttons: List<NamedItem>?
) : UserPrefs {
    @JvmField
    val content: Spannable = modifiedText

    @JvmField
    val isLongText: Boolean = hasExtraInfo

    @JvmField
    val messageIndex: Long = messageId

    /** The read count shown beside the message. */
    var count: String = ""

    val time: String
        get() = created

    val showMore: Boolean
        get() = hasExtraInfo

    fun getItemId(): Long = messageId

    override val accessToken: String
        get() = content.toString()
    override val email: String
        get() = userProfilePicture
    override val name: String
        get() = userName
    override val timestamp: Long
        get() = messageId

    override fun setToken(token: String?) {
        count = token ?: ""
    }

    override fun type(factory: TypeFactory): Int {
        factory as ChatTypeFactory
        return R.layout.chat_cell_message_self
    }
}
