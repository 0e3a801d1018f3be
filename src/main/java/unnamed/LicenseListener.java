/*
 * Handles the license request's body. A parsed license replaces the team's and redraws the header.
 * Then, whatever the parse gave, the load flag picks between fetching the latest feeds and only
 * ending the refresh.
 */
package unnamed;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.TeamLicenseInfo;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;

/** Stores the team's license, fills the header from it, and loads the feeds when asked to. */
public class LicenseListener implements Response.Listener<String> {
    public final TimeLineTeamMainActivity activity;
    public final boolean load;

    public LicenseListener(TimeLineTeamMainActivity activity, boolean load) {
        this.activity = activity;
        this.load = load;
    }

    @Override
    public void onResponse(String response) {
        try {
            TeamLicenseInfo license = ResourceUtils.fromJson(response, TeamLicenseInfo.class);
            if (license != null) {
                activity.teamInfo.license = license;
                TimeLineTeamMainActivity.bindHeader(activity);
            }
        } catch (Exception e) {
            // A bad body is only logged, and the step below still runs.
            e.printStackTrace();
        }
        if (load) {
            TimeLineTeamMainActivity.requestLatestFeeds(activity);
        } else {
            TimeLineTeamMainActivity.requestStopRefreshing(activity);
        }
    }
}
