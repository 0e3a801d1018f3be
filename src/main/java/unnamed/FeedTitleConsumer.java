package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;

public final class FeedTitleConsumer implements dk2 {

    @Override
    public final void a(Object object) {
        // Sets the feed's note; a non-String value throws ClassCastException.
        this.feedInfo.note = (String) object;
    }

    public FeedTitleConsumer(FeedInfo feedInfo) {
        this.feedInfo = feedInfo;
    }

    private final FeedInfo feedInfo;
}
