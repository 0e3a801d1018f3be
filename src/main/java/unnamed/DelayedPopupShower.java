package unnamed;

import android.view.View;

public class DelayedPopupShower implements Runnable {
    public final DropDownPopup popup;

    public DelayedPopupShower(DropDownPopup popup) {
        this.popup = popup;
    }

    @Override
    public void run() {
        View anchorView = popup.anchorView;
        // Shows only while the anchor is still attached to a window; otherwise this run does
        // nothing.
        if (anchorView != null && anchorView.getWindowToken() != null) {
            popup.show();
        }
    }
}
