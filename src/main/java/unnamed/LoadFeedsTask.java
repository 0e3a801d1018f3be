package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.ui.timeline.user.TimeLineUserMainActivity;

import java.util.ArrayList;

/**
 * The next page of older feeds of a user's timeline, prepared off the main thread, goes at the
 * end; paging may then start again.
 */
public class LoadFeedsTask extends AsyncTask<Void, Void, Void> {
    private final TimeLineUserResponseListener owner;
    private final ArrayList<FeedInfo> feeds;

    public LoadFeedsTask(TimeLineUserResponseListener owner, ArrayList<FeedInfo> feeds) {
        this.owner = owner;
        this.feeds = feeds;
    }

    @Override
    protected Void doInBackground(Void... params) {
        EstDatabase.prepareList(feeds);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        TimeLineUserMainActivity activity = owner.mActivity;
        if (!isCancelled()) {
            activity.feeds.addAll(feeds);
            activity.adapter.notifyDataSetChanged();
        }
        activity.footerProgress.setVisibility(View.INVISIBLE);
        activity.loadingMore = false;
    }
}
