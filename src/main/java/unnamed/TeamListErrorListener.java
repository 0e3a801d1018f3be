/*
 * Handles a failed team list request on the team selection screen. It logs the error and shows a
 * short network error toast, leaving the list as it is.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.select.team.SelectTeamActivity;

/** A failed team list load keeps the list shown and says so. */
public class TeamListErrorListener implements Response.ErrorListener {
    public final SelectTeamActivity activity;

    public TeamListErrorListener(SelectTeamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null error is tolerated; a trace is printed only when there is an error to print.
        if (error != null) {
            error.printStackTrace();
        }
        // No toast once the activity is finishing, since the response can arrive after the screen
        // is closing.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
    }
}
