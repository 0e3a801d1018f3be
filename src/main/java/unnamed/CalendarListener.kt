package unnamed

import com.dorvira.teamup.ui.chat.ChatActivity
import com.ptrstovka.calendarview2.CalendarDay
import com.ptrstovka.calendarview2.CalendarView2

/**
 * The chat's calendar answers a bot's question about a date to come: it does not go back before
 * the current month.
 */
class CalendarListener(private val activity: ChatActivity) : CalendarView2.OnMonthChangedListener {
    override fun onMonthChanged(widget: CalendarView2, date: CalendarDay) {
        val today = CalendarDay.today()
        if (date.year < today.year || (date.year == today.year && date.month < today.month)) {
            widget.setCurrentDate(today)
        }
    }
}
