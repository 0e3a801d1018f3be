package unnamed;

import android.content.Context;

/** Highlighting and file sizes for the note and file search screens. */
public class Utility {

    public static CharSequence getHighlightedString(Context context, CharSequence text, String highlight) {
        return ViewUtils.highlight(context, text, highlight);
    }

    public static String makeFileSize(long bytes) {
        return FileSizeFormatter.format(bytes);
    }

    public static String getFileSizeUnitText(long bytes) {
        return FileSizeFormatter.format(bytes);
    }
}
