package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;

import io.reactivex.functions.Function;

/** When the feed group can't be read, a FeedGroupInfo with only its id. */
public class FeedGroupInfoFallback implements Function<Throwable, FeedGroupInfo> {
    public final long feedGroupId;

    public FeedGroupInfoFallback(long feedGroupId) {
        this.feedGroupId = feedGroupId;
    }

    @Override
    public FeedGroupInfo apply(Throwable throwable) {
        FeedGroupInfo info = new FeedGroupInfo();
        info.feedGroupId = feedGroupId;
        return info;
    }
}
