package unnamed;

import com.dorvira.teamup.data.model.FeedInfo;
import io.reactivex.functions.Function;

/**
 * Sets the feed id (sourceId) on the FeedInfo it receives and returns that same object. Any other type throws
 * ClassCastException.
 */
public final class FeedIdApplier implements Function {
    private final long sourceId;

    public FeedIdApplier(long sourceId) {
        this.sourceId = sourceId;
    }

    @Override
    public final Object apply(Object obj) {
        FeedInfo info = (FeedInfo) obj;
        info.feedId = this.sourceId;
        return info;
    }
}
