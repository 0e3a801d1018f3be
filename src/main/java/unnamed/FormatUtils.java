/*
 * Static front for formatting the reply list. Each method passes its arguments on to ViewUtils or
 * FileSizeFormatter and returns their result unchanged.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;

import java.util.Date;

/** Highlighted text, dates and file sizes of the reply list. */
public class FormatUtils {

    /**
     * highlightKeyword and highlightText make the same ViewUtils.highlight call, so both names
     * give the same highlighting.
     */
    public static SpannableStringBuilder highlightKeyword(Context context, CharSequence text, String keyword) {
        return ViewUtils.highlight(context, text, keyword);
    }

    public static SpannableStringBuilder highlightText(Context context, CharSequence text, String keyword) {
        return ViewUtils.highlight(context, text, keyword);
    }

    public static String formatDate(Context context, Date date) {
        return ViewUtils.formatTime(context, date);
    }

    public static String formatFileSize(long bytes) {
        return FileSizeFormatter.format(bytes);
    }
}
