package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Base of the app's rich text editors: an AppCompat edit text inflatable from layouts. */
public class CompatEditText extends AppCompatEditText {

    public CompatEditText(Context context) {
        super(context);
    }

    public CompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
