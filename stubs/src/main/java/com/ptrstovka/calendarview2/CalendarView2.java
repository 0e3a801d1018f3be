// Stand-in for calendarview2's CalendarView2 (served by no registry here): a month grid with a title, paging arrows and single, multiple or range selection.
package com.ptrstovka.calendarview2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import unnamed.CalendarMonthPage;

public class CalendarView2 extends LinearLayout {
    public static final int SELECTION_MODE_NONE = 0;
    public static final int SELECTION_MODE_SINGLE = 1;
    public static final int SELECTION_MODE_MULTIPLE = 2;
    public static final int SELECTION_MODE_RANGE = 3;

    public interface OnDateSelectedListener {
        void onDateSelected(CalendarView2 widget, CalendarDay date, boolean selected);
    }

    public interface OnRangeSelectedListener {
        void onRangeSelected(CalendarView2 widget, List<CalendarDay> dates);
    }

    public interface OnMonthChangedListener {
        void onMonthChanged(CalendarView2 widget, CalendarDay date);
    }

    public interface TitleFormatter {
        CharSequence format(CalendarDay day);
    }

    private final TextView title;
    private final FrameLayout pageContainer;
    private final List<CalendarDay> selected = new ArrayList<>();
    private CalendarMonthPage page;
    private CalendarDay currentMonth;
    private int selectionMode = SELECTION_MODE_SINGLE;
    private OnDateSelectedListener dateListener;
    private OnRangeSelectedListener rangeListener;
    private OnMonthChangedListener monthListener;
    private TitleFormatter titleFormatter = day -> new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(day.getDate());

    public CalendarView2(Context context) {
        this(context, null);
    }

    public CalendarView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView previous = arrow("\u2039", -1);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        header.addView(previous);
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(arrow("\u203A", 1));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        pageContainer = new FrameLayout(context);
        addView(pageContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setCurrentDate(CalendarDay.today());
    }

    private TextView arrow(String text, int months) {
        TextView view = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        view.setText(text);
        view.setOnClickListener(v -> {
            Calendar calendar = currentMonth.getCalendar();
            calendar.add(Calendar.MONTH, months);
            setCurrentDate(CalendarDay.from(calendar));
        });
        return view;
    }

    /** Shows the month holding the given day. */
    public void setCurrentDate(CalendarDay day) {
        CalendarDay month = new CalendarDay(day.getYear(), day.getMonth(), 1);
        boolean changed = !month.equals(currentMonth);
        currentMonth = month;
        pageContainer.removeAllViews();
        page = new CalendarMonthPage(this, month, month.getYear() * 12 + month.getMonth());
        pageContainer.addView(page);
        title.setText(titleFormatter.format(month));
        if (changed && monthListener != null) monthListener.onMonthChanged(this, month);
    }

    public CalendarDay getCurrentDate() {
        return currentMonth;
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        title.setText(formatter.format(currentMonth));
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnRangeSelectedListener(OnRangeSelectedListener listener) {
        rangeListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    /** One of the SELECTION_MODE_ values; a change of mode clears the selection. */
    public void setSelectionMode(int mode) {
        if (mode != selectionMode) clearSelection();
        selectionMode = mode;
    }

    public List<CalendarDay> getSelectedDates() {
        return Collections.unmodifiableList(selected);
    }

    public boolean isSelected(CalendarDay day) {
        return selected.contains(day);
    }

    public void clearSelection() {
        selected.clear();
        page.updateCells();
    }

    /** Selects or unselects a day without telling the listeners. */
    public void setDateSelected(CalendarDay day, boolean select) {
        if (day == null) return;
        selected.remove(day);
        if (select) {
            selected.add(day);
            Collections.sort(selected);
        }
        page.updateCells();
    }

    /** A tap on a day, by selection mode. */
    public void onDayClicked(CalendarDay day) {
        boolean wasSelected = selected.contains(day);
        switch (selectionMode) {
            case SELECTION_MODE_NONE:
                return;
            case SELECTION_MODE_MULTIPLE:
                setDateSelected(day, !wasSelected);
                notifySelected(day, !wasSelected);
                return;
            case SELECTION_MODE_RANGE:
                if (selected.size() == 1 && !wasSelected) {
                    CalendarDay first = selected.get(0);
                    Calendar calendar = (first.compareTo(day) < 0 ? first : day).getCalendar();
                    CalendarDay last = first.compareTo(day) < 0 ? day : first;
                    selected.clear();
                    for (CalendarDay d = CalendarDay.from(calendar); d.compareTo(last) <= 0; d = CalendarDay.from(calendar)) {
                        selected.add(d);
                        calendar.add(Calendar.DATE, 1);
                    }
                    page.updateCells();
                    if (rangeListener != null) rangeListener.onRangeSelected(this, new ArrayList<>(selected));
                    return;
                }
                if (selected.size() > 1) wasSelected = false;
                // fall through: a first tap, or a tap after a complete range, starts anew
            default:
                selected.clear();
                setDateSelected(day, !wasSelected);
                notifySelected(day, !wasSelected);
        }
    }

    private void notifySelected(CalendarDay day, boolean isSelected) {
        if (dateListener != null) dateListener.onDateSelected(this, day, isSelected);
    }
}
