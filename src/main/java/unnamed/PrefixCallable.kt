package unnamed

import android.text.TextUtils
import java.util.Date
import java.util.concurrent.Callable

/**
 * The lines put above a quoted note: sender, date sent, receivers (the first three, then "and
 * others"), title, and the content label, each ended by newLine. In markup (newLine "<br>") the
 * values are HTML-escaped.
 */
class PrefixCallable(
    private val owner: NoteContentRestoreHelper,
    private val noteDetail: NoteDetail,
    private val newLine: String
) : Callable<String> {

    override fun call(): String {
        val markup = newLine != "\n"
        fun text(value: String): String = if (markup) TextUtils.htmlEncode(value) else value
        val names = noteDetail.receivedUsers.map { it.user.name ?: "" }
        var receivers = names.take(3).joinToString(", ")
        if (names.size > 3) receivers += " " + owner.andOthersText
        return owner.sendUserText + " : " + text(noteDetail.sentUser.name ?: "") + newLine +
            owner.sendDateText + " : " + owner.dateFormatter.format(Date(noteDetail.created)) + newLine +
            owner.receiveUserText + " : " + text(receivers) + newLine +
            owner.titleText + " : " + text(noteDetail.title) + newLine +
            owner.contentText + " :" + newLine + newLine
    }
}
