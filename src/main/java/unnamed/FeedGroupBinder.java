package unnamed;

import com.dorvira.teamup.data.model.FeedGroup;
import com.dorvira.teamup.data.model.FeedGroupInfo;

import io.reactivex.functions.Function;

/**
 * Ties a fetched feed group to the id the create call answered with, so the group handed on
 * always carries the id it was created under.
 */
public class FeedGroupBinder implements Function<FeedGroupInfo, FeedGroupInfo> {
    private final FeedGroup feedGroup;

    public FeedGroupBinder(FeedGroup feedGroup) {
        this.feedGroup = feedGroup;
    }

    @Override
    public FeedGroupInfo apply(FeedGroupInfo info) {
        if (feedGroup.feedGroupId != null) {
            info.feedGroupId = feedGroup.feedGroupId;
        }
        return info;
    }
}
