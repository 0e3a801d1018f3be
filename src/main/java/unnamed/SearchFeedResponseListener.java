/*
 * Handles the team list response on the feed search screen. It parses the teams, keeps the
 * approved ones sorted ascending, seeds the activity's counters, resets loadedTeamCount to 0 and
 * then starts one feed group request per team. Each request gets per-team response and error
 * listeners built around this listener.
 */
package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.ui.search.feed.SearchFeedActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class SearchFeedResponseListener implements Response.Listener<String> {
    public final SearchFeedActivity activity;

    public SearchFeedResponseListener(SearchFeedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Successfully fetched teams list. Fetch feed groups of each team

        try {
            ArrayList<TeamInfo> teams = TeamInfo.filterApproved(new ArrayList<TeamInfo>(ResourceUtils.parseArrayJson(response, TeamInfo.class)));
            Collections.sort(teams, SortOrders.teamAscComparator());
            // With no approved teams nothing more happens here, so this path changes neither the
            // loading view nor the empty view.
            if (teams != null && !teams.isEmpty()) {
                activity.teamCount = teams.size();
                activity.totalCount = teams.size();

                // A team selected earlier is kept, and only when none is set does the first team
                // in sorted order become selected and shown.
                if (activity.selectedTeam == null) {
                    activity.selectedTeam = teams.get(0);
                    activity.selectedTeamName.setText(activity.selectedTeam.name);
                }

                activity.loadedTeamCount = 0;
                for (TeamInfo team : teams) {
                    SearchFeedActivity.getApi(activity).getFeedGroups(SearchFeedActivity.getRequestTag(), team.index,
                            new FeedGroupsResponseListener(this, team), new SearchFeedErrorListener(this));
                }
            }
        } catch (IOException e) {
            // A parse failure ends the load: the loading view goes and the empty view shows.
            e.printStackTrace();
            activity.loadingView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
