/*
 * Holds the data for one chat message row and exposes it through the UserPrefs interface by
 * mapping interface members onto message fields. translatedText is the only mutable state, and
 * setToken sets it. equals, hashCode and toString cover the twelve constructor values but not
 * plainContent or translatedText, so two messages that differ only in translation compare equal.
 */
package unnamed

import android.text.Spannable
import android.text.method.MovementMethod
import com.dorvira.teamup.hshi.R

class NormalViewModel(
    val index: Long,
    val content: Spannable,
    val contentTruncated: Boolean,
    val movementMethod: MovementMethod,
    val userIndex: Long,
    val profileImageUrl: String,
    val userName: String,
    val taggedFeedIndices: kotlin.collections.Set<kotlin.Long>,
    val created: String,
    val messageButtons: kotlin.collections.List<unnamed.NamedItem>?,
    val scrollButtons: kotlin.collections.List<unnamed.NamedItem>?,
    val bottom: unnamed.BaseItem?
) : unnamed.UserPrefs {
    val plainContent: String = content.toString()
    var translatedText: String = ""

    /**
     * These overrides map the interface onto message fields: timestamp is the message index, name
     * the user name, email the profile image URL and accessToken the plain text of the content.
     */
    override val timestamp: Long
        get() = this@NormalViewModel.index
    override val name: String
        get() = this@NormalViewModel.userName
    override val email: String
        get() = this@NormalViewModel.profileImageUrl
    override val accessToken: String
        get() = this@NormalViewModel.plainContent

    /**
     * A null argument resets the translation to an empty string.
     */
    override fun setToken(data: String?) {
        translatedText = data ?: ""
    }

    override fun type(typeFactory: unnamed.TypeFactory): Int {
        // Any factory that is not a ChatTypeFactory makes this cast throw; every message uses the
        // chat_cell_message layout.
        val chatTypeFactory = typeFactory as unnamed.ChatTypeFactory
        return R.layout.chat_cell_message
    }

    override fun equals(other: kotlin.Any?): Boolean {
        if (this !== other) {
            if (other is unnamed.NormalViewModel) {
                if (index != other.index || content != other.content || contentTruncated != other.contentTruncated || movementMethod != other.movementMethod || userIndex != other.userIndex || profileImageUrl != other.profileImageUrl || userName != other.userName || taggedFeedIndices != other.taggedFeedIndices || created != other.created || messageButtons != other.messageButtons || scrollButtons != other.scrollButtons || bottom != other.bottom) {
                    return false
                }
            } else {
                return false
            }
        }
        return true
    }

    override fun hashCode(): kotlin.Int {
        // Each field is folded in as 31 * result + hash, with 1 or 0 for the boolean and 0 for a
        // null list or bottom item; for example, index 1 and content hash 7 start result at 38.
        var result = 31 * index.hashCode() + content.hashCode()
        result = 31 * result + (if (contentTruncated) 1 else 0)
        result = 31 * result + movementMethod.hashCode()
        result = 31 * result + userIndex.hashCode()
        result = 31 * result + profileImageUrl.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + taggedFeedIndices.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + (messageButtons?.hashCode() ?: 0)
        result = 31 * result + (scrollButtons?.hashCode() ?: 0)
        result = 31 * result + (bottom?.hashCode() ?: 0)
        return result
    }

    override fun toString(): kotlin.String {
        return "NormalViewModel(index=" + index + ", content=" + content + ", contentTruncated=" + contentTruncated + ", movementMethod=" + movementMethod + ", userIndex=" + userIndex + ", profileImageUrl=" + profileImageUrl + ", userName=" + userName + ", taggedFeedIndices=" + taggedFeedIndices + ", created=" + created + ", messageButtons=" + messageButtons + ", scrollButtons=" + scrollButtons + ", bottom=" + bottom + ")"
    }
}
