package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;

import java.util.List;

/**
 * A feed group list that takes changed groups in place.
 */
public interface FeedGroupEventListener {
    void replaceFeedGroup(FeedGroupInfo group);

    void updateTeamGroupList(List<? extends FeedGroupInfo> groups);
}
