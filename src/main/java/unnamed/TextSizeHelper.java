package unnamed;

import android.util.TypedValue;
import android.widget.TextView;

/** Sets a message text size in sp, so it follows the user's font scale. */
public class TextSizeHelper {

    public static void setTextSize(TextView textView, int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public static void applyTextSize(TextView textView, int sp) {
        setTextSize(textView, sp);
    }

    public static void applySize(TextView textView, int sp) {
        setTextSize(textView, sp);
    }

    public static void apply(TextView textView, int sp) {
        setTextSize(textView, sp);
    }
}
