/*
 * When run, scrolls the activity's headerScroll view all the way to its right edge using
 * fullScroll with FOCUS_RIGHT.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.select.user.SelectUserActivity;

public class HeaderScrollRunnable implements Runnable {
    public final SelectUserActivity activity;

    public HeaderScrollRunnable(SelectUserActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        activity.headerScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
