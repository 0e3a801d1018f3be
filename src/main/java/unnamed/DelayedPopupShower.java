/*
 * Runnable that shows the held list popup only when its anchor view exists and still has a window
 * token, that is, is attached to a window.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.ListPopupWindow;

public class DelayedPopupShower implements Runnable {
    public final ListPopupWindow popup;

    public DelayedPopupShower(ListPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        View anchorView = popup.getAnchorView();
        if (anchorView != null && anchorView.getWindowToken() != null) {
            popup.show();
        }
    }
}
