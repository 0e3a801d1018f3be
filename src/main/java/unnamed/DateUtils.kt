package unnamed

import java.util.Date

/** Dates of the note lists, as the app's DateFormatter writes them with the time. */
object DateUtils {
    @JvmStatic
    fun format(time: Long): String = DateFormatter.format(Date(time), true)
}
