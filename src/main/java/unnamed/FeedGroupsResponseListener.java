/*
 * Handles the Volley response for one team's feed groups. It reads the "feedgroups" string from
 * the JSON body, parses it into FeedGroupInfo objects, sorts them and stores the list in the
 * search activity's map under this team. Every response bumps the activity's loaded-team counter,
 * and the response that makes it equal teamCount triggers onAllFeedGroupsLoaded.
 */
package unnamed;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.ui.search.feed.SearchFeedActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedGroupsResponseListener implements Response.Listener {

    public final SearchFeedResponseListener owner;

    public final TeamInfo teamInfo;

    public FeedGroupsResponseListener(SearchFeedResponseListener searchFeedResponseListener, TeamInfo teamInfo) {

        this.owner = searchFeedResponseListener;
        this.teamInfo = teamInfo;
    }

    @Override
    public void onResponse(Object o) {

        try {

            ArrayList feedGroups = new ArrayList<>(ResourceUtils.parseList(
                    new JSONObject((String) o).getString("feedgroups"),
                    FeedGroupInfo.class));
            Collections.sort(feedGroups, new FeedGroupComparator());
            owner.activity.feedGroupsByTeam.put(teamInfo, feedGroups);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // This count happens even after a parse failure, so that team gets no map entry but
        // completion is not held up. With teamCount 3, the third response fires the callback.
        ++owner.activity.loadedTeamCount;
        if (owner.activity.loadedTeamCount == this.owner.activity.teamCount) {
            SearchFeedActivity.onAllFeedGroupsLoaded(this.owner.activity);
        }
    }
}
