/*
 * Any flag set between a touch's down and up makes that release only clear the selection and
 * consume the event. Otherwise the touch point becomes a text offset. With no clickable span there
 * and a listener present, the listener gets the tap; every other case falls to LinkMovementMethod.
 */
package unnamed;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Opens links in text. A long press sets one of the flags, and the release that ends it then
 * opens nothing. A tap off any link goes to the listener, when there is one.
 */
public class LinkMovementHandler extends LinkMovementMethod {
    /**
     * These are static, so every instance shares them and outside code can set them; all of them
     * are cleared on down and on up.
     */
    public static boolean isClickBlocked, ignoreNextClick, suppressLinkClick, longClicked, suppressNextClick, suppressLink;

    private final View.OnClickListener listener;

    public LinkMovementHandler(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            clearFlags();
        } else if (action == MotionEvent.ACTION_UP) {
            // Read before clearing, so a flag blocks only this one release.
            boolean blocked = isClickBlocked || ignoreNextClick || suppressLinkClick || longClicked || suppressNextClick || suppressLink;
            clearFlags();
            if (blocked) {
                Selection.removeSelection(buffer);
                return true;
            }
            // Moves the touch point into the layout's coordinates by removing the padding and
            // adding the scroll.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            if (buffer.getSpans(offset, offset, ClickableSpan.class).length == 0 && listener != null) {
                listener.onClick(widget);
                return true;
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private static void clearFlags() {
        isClickBlocked = ignoreNextClick = suppressLinkClick = longClicked = suppressNextClick = suppressLink = false;
    }
}
