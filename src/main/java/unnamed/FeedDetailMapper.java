package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.FeedReplyInfo;
import com.dorvira.teamup.data.model.FileInfo;

import io.reactivex.functions.Function;

/**
 * Stamps a loaded feed detail with its feed id: the feed itself, its files, and the files of its
 * replies, so that each file knows the feed it belongs to.
 */
public class FeedDetailMapper implements Function<FeedInfo, FeedInfo> {
    private final long feedId;

    public FeedDetailMapper(long feedId) {
        this.feedId = feedId;
    }

    @Override
    public FeedInfo apply(FeedInfo feed) {
        feed.feedId = feedId;
        if (feed.files != null) {
            for (FileInfo file : feed.files) {
                file.feed = feedId;
            }
        }
        if (feed.replies != null) {
            for (FeedReplyInfo reply : feed.replies) {
                if (reply.files != null) {
                    for (FileInfo file : reply.files) {
                        file.feed = feedId;
                    }
                }
            }
        }
        return feed;
    }
}
