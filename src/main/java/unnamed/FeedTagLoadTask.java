package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagFeeds;
import com.dorvira.teamup.ui.feed.reply.EditReplyActivity;

import java.io.IOException;
import java.util.List;

/**
 * Parses the first page of a feed-tag search off the main thread and shows it in place of the
 * previous results; the list is hidden when nothing matched.
 */
public class FeedTagLoadTask extends AsyncTask<Void, Void, List<TagFeedInfo>> {
    private final EditReplyActivity activity;
    private final String response;

    public FeedTagLoadTask(EditReplyActivity activity, String response) {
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
        if (isCancelled() || feeds == null) {
            return;
        }
        if (!isAppend()) {
            activity.feedTagItems.clear();
        }
        activity.feedTagItems.addAll(feeds);
        activity.feedTagAdapter.notifyDataSetChanged();
        if (!isAppend()) {
            activity.feedTagListView.setVisibility(feeds.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Only a full page of 20 can have a next page, so only then may scrolling load more.
        activity.isFeedTagLoading = feeds.size() < 20;
    }

    /** True for the next-page task, which appends instead of replacing. */
    protected boolean isAppend() {
        return false;
    }
}
