package unnamed

import com.ptrstovka.calendarview2.CalendarDay
import com.ptrstovka.calendarview2.CalendarView2
import java.text.SimpleDateFormat

/**
 * The calendar's month title, written with the given pattern.
 */
class CalendarDateFormatter(private val dateFormat: SimpleDateFormat) : CalendarView2.TitleFormatter {
    override fun format(day: CalendarDay): CharSequence = dateFormat.format(day.date)
}
