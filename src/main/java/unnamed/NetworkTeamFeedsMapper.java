package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * The fetched tree with the favourites in the server's order (v3/feedgroups/star).
 */
public class NetworkTeamFeedsMapper implements Function<LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>>, SingleSource<FeedGroupModel>> {
    public final FeedGroupRepository2 repository;

    public NetworkTeamFeedsMapper(FeedGroupRepository2 repository) {
        this.repository = repository;
    }

    @Override
    public SingleSource<FeedGroupModel> apply(LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>> teams) {
        return repository.api.getFeedGroupFavorites()
                .onErrorReturnItem(new ArrayList<>())
                .map(ids -> repository.toTeamFeeds(teams, ids));
    }
}
