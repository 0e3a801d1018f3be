/*
 * Holds three shared date formats and picks one per date: the full date for other years, a short
 * time for today when asked, and month-day otherwise. updateLocale rebuilds all three from the
 * configuration's locale and localized unit strings. Until it runs, Korean-locale numeric patterns
 * and the default-locale time format are used.
 */
package unnamed

import android.content.Context
import android.os.Build
import com.dorvira.teamup.hshi.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {
    var yearMonthDay: DateFormat =
        SimpleDateFormat("yyyy-MM-dd", Locale.KOREAN)
        private set
    var monthDay: DateFormat =
        SimpleDateFormat("MM-dd", Locale.KOREAN)
        private set
    var shortTime: DateFormat =
        DateFormat.getTimeInstance(DateFormat.SHORT)
        private set

    fun updateLocale(context: Context) {
        val configuration = context.resources.configuration
        // From API 24 the configuration holds a locale list, and its first entry is the primary
        // locale.
        val locale: Locale = if (Build.VERSION.SDK_INT >= 24) {
            configuration.locales.get(0)
        } else {
            configuration.locale
        }
        val year = context.getString(R.string.year)
        val month =
            context.getString(R.string.month)
        val day = context.getString(R.string.day)
        val language = locale.language
        // English uses abbreviated month names, Korean puts the year first with unit suffixes, and
        // every other language puts the year last.
        val pair =
            if (language == Locale.US.language) {
                Pair("MMM dd, yyyy", "MMM dd")
            } else if (language == Locale.KOREAN.language) {
                Pair(
                    "yyyy" + year + " MM" + month + " dd" + day,
                    "MM" + month + " dd" + day
                )
            } else {
                Pair(
                    "MM" + month + " dd" + day + ", yyyy" + year,
                    "MM" + month + " dd" + day
                )
            }
        yearMonthDay = SimpleDateFormat(pair.first, locale)
        monthDay = SimpleDateFormat(pair.second, locale)
        shortTime = DateFormat.getTimeInstance(
            DateFormat.SHORT,
            locale
        )
    }

    fun format(date: Date, showTime: Boolean): String {
        val d1 = Calendar.getInstance()
        d1.time = date
        val d2 = Calendar.getInstance()
        d2.time = Date()
        // The year is checked first, so the day-of-year comparison only applies within the current
        // year; for example, the same day-of-year last year still yields yearMonthDay.
        return if (d1[Calendar.YEAR] != d2[Calendar.YEAR]) {
            yearMonthDay.format(date)
        } else if (d1[Calendar.DAY_OF_YEAR] == d2[Calendar.DAY_OF_YEAR] && showTime) {
            shortTime.format(date)
        } else {
            monthDay.format(date)
        }
    }
}
