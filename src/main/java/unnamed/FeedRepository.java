package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Feeds: read, like, watch and delete through the server; deleted feeds leave the stored timeline.
 */
public class FeedRepository {
    public static FeedRepository instance;

    public final ApiClient feedApi;
    public final ApiClient replyApi;
    public final FeedDataSource remote;
    public final FeedDataSource remoteSource;
    public final EstDatabase database;

    public FeedRepository(ApiClient api, EstDatabase database) {
        this.feedApi = this.replyApi = api;
        this.remote = this.remoteSource = new FeedDataSource(api);
        this.database = database;
    }

    public static synchronized FeedRepository getInstance() {
        if (instance == null) {
            instance = new FeedRepository(ApiClient.getInstance(), EstDatabase.getInstance());
        }
        return instance;
    }

    public Single<FeedInfo> getFeed(long feedId) {
        return remote.edgeApi.getFeedDetail(feedId);
    }

    public Single<FeedGroupInfo> getFeedGroup(long feedGroupId) {
        return remote.edgeApi.getFeedGroupInfo(feedGroupId);
    }

    public Completable setLike(long feedId, boolean like) {
        return like ? remote.edgeApi.likeFeed(feedId) : remote.edgeApi.unlikeFeed(feedId);
    }

    public Completable setWatch(long feedId, boolean watch) {
        return remote.edgeApi.changeFeedWatch(feedId, watch ? 1 : 0);
    }

    public Completable deleteFeed(long feedId) {
        return remote.edgeApi.deleteFeed(feedId)
                .doOnComplete(() -> database.db.delete("Feed", "feed = ?", new String[]{String.valueOf(feedId)}));
    }
}
