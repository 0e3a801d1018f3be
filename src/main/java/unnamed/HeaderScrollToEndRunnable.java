package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingSelectAdminActivity;

/** Scrolls the admin selection's chip strip to its right end, where the newest chip is. */
public class HeaderScrollToEndRunnable implements Runnable {
    public final FeedGroupSettingSelectAdminActivity activity;

    public HeaderScrollToEndRunnable(FeedGroupSettingSelectAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.headerScroll.fullScroll(View.FOCUS_RIGHT);
    }
}
