package unnamed;

import com.dorvira.teamup.api.retrofit.EdgeApi;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.Feeds;

import java.util.List;

import io.reactivex.Single;

/**
 * Feeds from the server (edge host).
 */
public class FeedDataSource {
    public final ApiClient restApi;
    public final EdgeApi api;
    public final EdgeApi edgeApi;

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
}
