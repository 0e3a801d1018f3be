// Stand-in for calendarview2's page base (served by no registry here): lays the day cells of one page out in a grid and passes taps to its CalendarView2.
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.ptrstovka.calendarview2.CalendarDay;
import com.ptrstovka.calendarview2.CalendarView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public abstract class CalendarPageBase extends ViewGroup implements View.OnClickListener {
    public final CalendarView2 owner;
    public final CalendarDay firstViewDay;
    public final int pageIndex;
    private final List<DayCell> cells = new ArrayList<>();

    public CalendarPageBase(CalendarView2 owner, CalendarDay firstViewDay, int pageIndex) {
        super(owner.getContext());
        this.owner = owner;
        this.firstViewDay = firstViewDay;
        this.pageIndex = pageIndex;
        Calendar calendar = firstViewDay.getCalendar();
        // the grid starts on the first day of the week holding firstViewDay
        while (calendar.get(Calendar.DAY_OF_WEEK) != calendar.getFirstDayOfWeek()) {
            calendar.add(Calendar.DATE, -1);
        }
        fillDays(cells, calendar);
        updateCells();
    }

    public abstract boolean isSameMonth(CalendarDay day);

    public abstract void fillDays(Collection<DayCell> dates, Calendar calendar);

    public abstract int getColumnCount();

    /** Adds a cell for the calendar's day and moves the calendar on by one day. */
    public void addDayCell(Collection<DayCell> dates, Calendar calendar) {
        DayCell cell = new DayCell(getContext(), CalendarDay.from(calendar));
        cell.setOnClickListener(this);
        dates.add(cell);
        addView(cell);
        calendar.add(Calendar.DATE, 1);
    }

    /** Marks the selected days and dims those of other months. */
    public void updateCells() {
        for (DayCell cell : cells) {
            cell.setChecked(owner.isSelected(cell.day));
            cell.setAlpha(isSameMonth(cell.day) ? 1f : 0.4f);
        }
    }

    @Override
    public void onClick(View v) {
        owner.onDayClicked(((DayCell) v).day);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int columns = getColumnCount();
        int rows = (getChildCount() + columns - 1) / columns;
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellHeight = Math.min(width / columns, (int) (40 * getResources().getDisplayMetrics().density));
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && rows > 0) {
            cellHeight = Math.min(cellHeight, MeasureSpec.getSize(heightMeasureSpec) / rows);
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width / columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, cellHeight * rows);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = getColumnCount();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = (i % columns) * child.getMeasuredWidth(), y = (i / columns) * child.getMeasuredHeight();
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        }
    }
}
