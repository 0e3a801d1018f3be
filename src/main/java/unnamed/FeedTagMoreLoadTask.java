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
 * Parses the next page of posts found for a typed "#number" off the main thread and appends them
 * to the post screen's post tag list. A page shorter than 20 ends paging.
 */
public class FeedTagMoreLoadTask extends AsyncTask<Void, Void, List<TagFeedInfo>> {
    public final PostFeedActivity activity;
    public final String response;

    public FeedTagMoreLoadTask(PostFeedActivity activity, String response) {
        this.activity = activity;
        this.response = response;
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
        activity.feedTagResults.addAll(feeds);
        activity.feedTagAdapter.notifyDataSetChanged();
        activity.feedTagListView.setVisibility(activity.feedTagResults.isEmpty() ? View.GONE : View.VISIBLE);
        activity.feedTagLoading = feeds.size() < 20;
    }
}
