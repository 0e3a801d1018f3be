package unnamed

import android.content.Context
import com.dorvira.teamup.data.model.ChatInfo
import io.reactivex.functions.Function

/** The text a chat notification shows for a message: its one-line summary. */
class MessageContentMapper(private val context: Context) : Function<ChatInfo, String> {
    override fun apply(chat: ChatInfo): String = chat.getSummary(context) ?: ""
}
