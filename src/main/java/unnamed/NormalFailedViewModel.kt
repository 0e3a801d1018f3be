/*
 * Immutable chat item for a message that failed to send, holding its raw text, styled text and
 * click handling. It always resolves to the failed-message cell layout.
 */
package unnamed

import android.text.Spannable
import android.text.method.MovementMethod

import com.dorvira.teamup.hshi.R

data class NormalFailedViewModel(
        val sendingId: Long,
        val created: Long,

        val originContent: String,
        val content: Spannable,
        val movementMethod: MovementMethod,
        val taggedFeedIndices: Set<Long>) : AdapterItem {
    override fun type(typeFactory: TypeFactory): Int {
        // Fails for any other factory type
        typeFactory as ChatCellTypeFactory
        return R.layout.chat_cell_message_failed
    }

}
