/*
 * Wraps the team-to-feed-groups map in a FeedGroupModel emitted by a Maybe, for use as a flatMap
 * step. Both extra toTeamFeeds arguments are null here, where NetworkTeamFeedsMapper passes
 * fetched id lists.
 */
package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.functions.Function;

/**
 * The stored tree with the favourites its stored stars name.
 */
public class LocalTeamFeedsMapper implements Function<LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>>, MaybeSource<FeedGroupModel>> {
    public final FeedGroupRepository2 repository;

    public LocalTeamFeedsMapper(FeedGroupRepository2 repository) {
        this.repository = repository;
    }

    @Override
    public MaybeSource<FeedGroupModel> apply(LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>> teams) {
        // Maybe.just rejects a null value, so toTeamFeeds must return a model.
        return Maybe.just(repository.toTeamFeeds(teams, null, null));
    }
}
