/*
 * Volley listener that parses a team list response, keeps the approved teams, sorts them and
 * replaces the activity's team list, then refreshes the adapter.
 */
package unnamed;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.ui.select.team.SelectTeamActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class TeamListResponseListener implements Response.Listener {

    public final SelectTeamActivity activity;

    public TeamListResponseListener(SelectTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object o) {
        // The response must be a String; any other type fails with a ClassCastException.
        String response = (String) o;
        try {
            ArrayList<TeamInfo> approvedTeams = TeamInfo.filterApproved(new ArrayList<>(ResourceUtils.parseList(response, TeamInfo.class)));
            // A null or empty result returns early, leaving the current list and adapter
            // unchanged.
            if (approvedTeams == null || approvedTeams.isEmpty()) {
                return;
            }
            Collections.sort(approvedTeams, SortOrders.TEAM.comparator());
            // The list is cleared only after parsing succeeds, so a failed parse never leaves it
            // empty.
            SelectTeamActivity.getTeamList(this.activity).clear();
            SelectTeamActivity.getTeamList(this.activity).addAll(approvedTeams);
            activity.teamAdapter.notifyDataSetChanged();
        } catch (IOException e) {
            // Parse failures are only printed; the list stays as it was.
            e.printStackTrace();
        }
    }
}
