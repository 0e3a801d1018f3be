package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewUtils {

    /** Shows at most maxLines lines, the last one ending in an ellipsis when the text is longer. */
    public static void applyMaxLines(TextView textView, int maxLines) {
        textView.setMaxLines(maxLines);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }
}
