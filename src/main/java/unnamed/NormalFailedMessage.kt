/*
 * Keeps a failed text message for the chat list; three getters repeat its fields under other
 * names.
 */
package unnamed

import android.text.Spannable
import android.text.method.MovementMethod
import com.dorvira.teamup.hshi.R

/**
 * A text message that failed to send; a click offers retry and delete.
 */
class NormalFailedMessage(
    val localId: Long,
    val createdTime: Long,
    val content: String,
    val modifiedText: Spannable,
    val movementMethod: MovementMethod,
    val tagUserIds: Set<Long>
) : AdapterItem {
    val sendingId: Long
        get() = localId

    val originContent: String
        get() = content

    val taggedFeedIndices: Set<Long>
        get() = tagUserIds

    override fun type(typeFactory: TypeFactory): Int {
        // Throws ClassCastException for any factory other than ChatTypeFactory; the returned
        // layout never depends on the factory.
        typeFactory as ChatTypeFactory
        return R.layout.chat_cell_message_failed
    }
}
