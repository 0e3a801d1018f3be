package unnamed;

import android.os.AsyncTask;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.TagFeedInfo;
import com.dorvira.teamup.data.model.TagFeeds;
import com.dorvira.teamup.ui.feed.reply.EditReplyActivity;

import java.io.IOException;
import java.util.List;

/**
 * Parses the next page of feed-tag results off the main thread and appends it to the list.
 */
public class FeedTagSearchTask extends AsyncTask<Void, Void, List<TagFeedInfo>> {
    private final EditReplyActivity activity;
    private final String response;

    public FeedTagSearchTask(EditReplyActivity activity, String response) {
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
        activity.feedTagItems.addAll(feeds);
        activity.feedTagAdapter.notifyDataSetChanged();
        // A short page is the last one: loading stays blocked so scrolling asks for no more.
        activity.isFeedTagLoading = feeds.size() < 20;
    }
}
