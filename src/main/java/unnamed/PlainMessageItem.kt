/*
 * A sending text message's row. Its view type is the sending-cell layout id, and `type` requires a
 * ChatTypeFactory.
 */
package unnamed

import android.text.Spannable
import android.text.method.MovementMethod
import com.dorvira.teamup.hshi.R

/**
 * A text message still being sent.
 */
class PlainMessageItem(
    val modifiedText: Spannable,
    val movementMethod: MovementMethod
) : AdapterItem {
    override fun type(factory: TypeFactory): Int {
        factory as ChatTypeFactory
        return R.layout.chat_cell_message_sending
    }
}
