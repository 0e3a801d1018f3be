package unnamed;

import com.dorvira.teamup.api.retrofit.EdgeApi;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.Feeds;
import com.dorvira.teamup.data.model.ReplySuccess;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Single;

/**
 * Feeds from the server (edge host).
 */
public class FeedDataSource {
    public final ApiClient restApi;
    public final EdgeApi api;
    public final EdgeApi edgeApi;
    /**
     * The feed details loaded last, by feed id (see saveFeed).
     */
    public final Map<Long, FeedInfo> feeds = new ConcurrentHashMap<>();

    public FeedDataSource(ApiClient restApi) {
        this.restApi = restApi;
        this.api = this.edgeApi = restApi.edgeApi;
    }

    /**
     * A page of count feeds before (way 1) or after (way 2) the feed start; null filters are left
     * out.
     */
    public Single<List<FeedInfo>> getBaseFeeds(int count, int way, long start, Long team, Long feedGroup, Long user,
                                               Integer fileCount, Integer fileType, String search) {
        return edgeApi.getFeeds(count, way, start, team, feedGroup, user, fileCount, fileType, search).map(Feeds::getFeeds);
    }

    /**
     * Keeps a loaded feed detail, so that later reads of the same feed (its readers, say) need no
     * request.
     */
    public void saveFeed(long feedId, FeedInfo feed) {
        feeds.put(feedId, feed);
    }

    public Single<FeedGroupInfo> getFeedGroupInfo(long feedGroupId) {
        return restApi.getFeedGroupInfo(feedGroupId);
    }

    /**
     * A top-level reply to the feed; fileId names an attached file or is null.
     */
    public Single<ReplySuccess> postReply(long feedId, String content, List<Long> tagUserIds, List<Long> tagFeedIds,
                                          String fileId) {
        return restApi.postReply(feedId, content, tagUserIds, tagFeedIds, fileId);
    }

    /**
     * A reply to the reply parentId; fileId names an attached file or is null.
     */
    public Single<ReplySuccess> postNestedReply(long feedId, String content, List<Long> tagUserIds,
                                                List<Long> tagFeedIds, Long parentId, String fileId) {
        return restApi.postNestedReply(feedId, content, tagUserIds, tagFeedIds, parentId, fileId);
    }
}
