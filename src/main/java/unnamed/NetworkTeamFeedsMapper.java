/*
 * Builds a FeedGroupModel from a team-to-feed-groups map once two extra id lists arrive, for use
 * as a Single flatMap step.
 */
package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The fetched tree with the favourites in the server's order (v3/feedgroups/star) and the pinned
 * groups (v3/feedgroups/freeze).
 */
public class NetworkTeamFeedsMapper implements Function<LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>>, SingleSource<FeedGroupModel>> {
    public final FeedGroupRepository2 repository;

    public NetworkTeamFeedsMapper(FeedGroupRepository2 repository) {
        this.repository = repository;
    }

    @Override
    public SingleSource<FeedGroupModel> apply(LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>> teams) {
        // Both requests run under zip, and a failure in either yields an empty list instead of an
        // error, so the tree still builds. For example, a failed favourites call gives a tree with
        // no favourites. The fallback sits after fixedFeedGroupsList, so an error thrown there
        // also gives an empty list.
        return Single.zip(repository.api.getFeedGroupFavorites().onErrorReturnItem(new ArrayList<>()),
                repository.api.edgeApi.getFixedFeedGroups().map(ApiClient::fixedFeedGroupsList).onErrorReturnItem(new ArrayList<>()),
                (ids, fixedIds) -> repository.toTeamFeeds(teams, ids, fixedIds));
    }
}
