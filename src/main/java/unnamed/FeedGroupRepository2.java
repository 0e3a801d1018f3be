package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The feed group tree of every team together with the favourite (starred) groups.
 */
public class FeedGroupRepository2 {
    public final FeedGroupRepository source;
    public final EstDatabase dataSource;
    public final FavoriteStore favoriteStore;
    public final ApiClient api = ApiClient.getInstance();

    public FeedGroupRepository2(FeedGroupRepository source, EstDatabase dataSource, FavoriteStore favoriteStore) {
        this.source = source;
        this.dataSource = dataSource;
        this.favoriteStore = favoriteStore;
    }

    /**
     * Marks the favourites and lists them in the order of favoriteIds; with no ids, the groups
     * whose star is set, in tree order. The pinned groups follow fixedIds (none when null).
     */
    public FeedGroupModel toTeamFeeds(LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>> teams, List<Long> favoriteIds, List<Long> fixedIds) {
        ArrayList<FeedGroupInfo> favorites = new ArrayList<>();
        LinkedHashMap<Long, FeedGroupInfo> byId = new LinkedHashMap<>();
        for (ArrayList<FeedGroupInfo> groups : teams.values()) {
            for (FeedGroupInfo group : groups) {
                if (favoriteIds != null) {
                    group.star = favoriteIds.contains(group.feedGroupId) ? 1 : 0;
                }
                byId.put(group.feedGroupId, group);
            }
        }
        for (long id : favoriteIds != null ? favoriteIds : new ArrayList<>(byId.keySet())) {
            FeedGroupInfo group = byId.get(id);
            if (group != null && group.star != 0) {
                favorites.add(group);
            }
        }
        ArrayList<FeedGroupInfo> fixed = new ArrayList<>();
        for (long id : fixedIds != null ? fixedIds : new ArrayList<Long>()) {
            if (byId.containsKey(id)) {
                fixed.add(byId.get(id));
            }
        }
        return new FeedGroupModel(teams, favorites, fixed);
    }
}
