/*
 * Runs prepareList and the sort on a background thread over the list it was handed, then on the
 * main thread copies that list into the activity's list, refreshes the adapter and shows or hides
 * the empty layout.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.ui.timeline.user.TimeLineUserMainActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The first page of a user's timeline, prepared off the main thread, replaces the feeds shown. The
 * refresh indicator stops either way.
 */
public class FirstPageLoadTask extends AsyncTask<Void, Void, Void> {
    private final TimeLineUserMainActivity activity;
    private final ArrayList<FeedInfo> feeds;

    public FirstPageLoadTask(TimeLineUserMainActivity activity, ArrayList<FeedInfo> feeds) {
        this.activity = activity;
        this.feeds = feeds;
    }

    @Override
    protected Void doInBackground(Void... params) {
        EstDatabase.prepareList(feeds);
        // Sorts in place by FeedInfo's natural order, so the caller's list is reordered too.
        Collections.sort(feeds);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Only an uncancelled task replaces the shown feeds; the empty layout shows when the new
        // list has no feeds.
        if (!isCancelled()) {
            activity.feeds.clear();
            activity.feeds.addAll(feeds);
            activity.adapter.notifyDataSetChanged();
            activity.emptyLayout.setVisibility(activity.feeds.isEmpty() ? View.VISIBLE : View.GONE);
        }
        activity.stopRefresh();
    }
}
