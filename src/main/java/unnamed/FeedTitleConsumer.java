/*
 * Stores each String it receives into the note field of the given FeedInfo, overwriting any
 * earlier value.
 */
package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;
import io.reactivex.functions.Consumer;

public final class FeedTitleConsumer implements Consumer {

    @Override
    public final void accept(Object object) {
        this.feedInfo.note = (String) object;
    }

    public FeedTitleConsumer(FeedInfo feedInfo) {
        this.feedInfo = feedInfo;
    }

    private final FeedInfo feedInfo;
}
