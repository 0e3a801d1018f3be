package unnamed;

import com.dorvira.teamup.ui.feed.reply.EditReplyActivity;

/** Parses the next page of feed-tag results off the main thread and appends it to the list. */
public class FeedTagSearchTask extends FeedTagLoadTask {
    public FeedTagSearchTask(EditReplyActivity activity, String response) {
        super(activity, response);
    }

    @Override
    protected boolean isAppend() {
        return true;
    }
}
