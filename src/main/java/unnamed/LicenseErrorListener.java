package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;

/** A failed license request ends the refresh; the header keeps what it showed. */
public class LicenseErrorListener implements Response.ErrorListener {
    public final TimeLineTeamMainActivity activity;

    public LicenseErrorListener(TimeLineTeamMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        TimeLineTeamMainActivity.requestStopRefreshing(activity);
    }
}
