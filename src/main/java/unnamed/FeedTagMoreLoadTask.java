package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagFeeds;
import com.dorvira.teamup.ui.post.PostFeedActivity;

import java.io.IOException;
import java.util.List;

/**
 * Parses a page of posts found for a typed "#number" off the main thread and appends it to the
 * post screen's post tag list (the first page, append false, replaces the list). A page shorter
 * than 20 ends paging.
 */
public class FeedTagMoreLoadTask extends AsyncTask<Void, Void, List<TagFeedInfo>> {
    public final PostFeedActivity activity;
    public final String response;
    public final boolean append;

    public FeedTagMoreLoadTask(PostFeedActivity activity, String response) {
        this(activity, response, true);
    }

    public FeedTagMoreLoadTask(PostFeedActivity activity, String response, boolean append) {
        this.activity = activity;
        this.response = response;
        this.append = append;
    }

    @Override
    protected List<TagFeedInfo> doInBackground(Void... params) {
        try {
            return LoganSquare.parse(response, TagFeeds.class).feeds;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<TagFeedInfo> feeds) {
        if (isCancelled() || feeds == null || activity.isFinishing()) {
            return;
        }
        if (!append) {
            activity.feedTagResults.clear();
        }
        activity.feedTagResults.addAll(feeds);
        activity.feedTagAdapter.notifyDataSetChanged();
        activity.feedTagListView.setVisibility(activity.feedTagResults.isEmpty() ? View.GONE : View.VISIBLE);
        activity.feedTagLoading = feeds.size() < 20;
    }
}
