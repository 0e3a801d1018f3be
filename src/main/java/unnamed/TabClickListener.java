package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.main.MainViewActivity;

/**
 * A tab of the main pager: selects its page; on the feed page already shown, scrolls the feed to
 * the top.
 */
public class TabClickListener implements View.OnClickListener {
    public final MainViewActivity activity;
    public final int position;

    public TabClickListener(MainViewActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (activity.pager.getCurrentItem() == position && position == 1) {
            activity.feedFragment.resetListAndReload();
        }
        activity.pager.setCurrentItem(position, true);
    }
}
