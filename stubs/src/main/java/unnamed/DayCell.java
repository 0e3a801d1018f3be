// Stand-in for calendarview2's day view (served by no registry here): one day's number, drawn on a filled circle while selected.
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.ptrstovka.calendarview2.CalendarDay;

public class DayCell extends TextView {
    public final CalendarDay day;
    private final GradientDrawable circle = new GradientDrawable();

    public DayCell(Context context, CalendarDay day) {
        super(context);
        this.day = day;
        setGravity(Gravity.CENTER);
        setText(String.valueOf(day.getDay()));
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.rgb(0x33, 0x99, 0xCC));
    }

    public void setChecked(boolean checked) {
        setBackground(checked ? circle : null);
        setTextColor(checked ? Color.WHITE : Color.DKGRAY);
    }
}
