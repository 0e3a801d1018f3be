package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.select.feedgroup.SelectFeedGroupActivity;

/**
 * The toolbar's up arrow on the feed group chooser: it acts as the back key.
 */
public class FeedGroupNavigationListener implements View.OnClickListener {
    private final SelectFeedGroupActivity activity;

    public FeedGroupNavigationListener(SelectFeedGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
