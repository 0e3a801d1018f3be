/*
 * A month page that fills a fixed grid of six rows by seven columns, one addDayCell call per cell,
 * so 42 calls in all, and counts a day as inside the page when its month matches the page's first
 * view day.
 */
package unnamed;

import android.annotation.SuppressLint;

import com.ptrstovka.calendarview2.CalendarDay;
import com.ptrstovka.calendarview2.CalendarView2;

import java.util.Calendar;
import java.util.Collection;

@SuppressLint("ViewConstructor")
public class CalendarMonthPage extends CalendarPageBase {

    public CalendarMonthPage(CalendarView2 owner, CalendarDay firstViewDay, int pageIndex) {
        super(owner, firstViewDay, pageIndex);
    }

    @Override
    public boolean isSameMonth(CalendarDay day) {
        // Only the month field is compared, not the year.
        return day.getMonth() == firstViewDay.getMonth();
    }

    @Override
    public void fillDays(Collection<DayCell> dates, Calendar calendar) {
        // six rows of seven days each
        for (int row = 0; row < 6; row++) {
            for (int col = 0; col < 7; col++) {
                addDayCell(dates, calendar);
            }
        }
    }

    @Override
    public int getColumnCount() {
        return 7;
    }
}
