package unnamed;

import android.content.res.Resources;

import java.text.DateFormat;
import java.util.Date;

public final class FileDateFormatter {
    /**
     * A file's date and time (milliseconds) in the locale of the resources.
     */
    public static String format(Resources resources, long millis) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
                resources.getConfiguration().locale).format(new Date(millis));
    }
}
