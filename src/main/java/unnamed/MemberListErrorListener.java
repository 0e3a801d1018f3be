/*
 * Volley error callback for the member list screen. A failure hides the activity's loadingProgress
 * and shows the error's toString in a short toast.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMemberListActivity;

/** A failed member request hides the loading view and tells the user. */
public class MemberListErrorListener implements Response.ErrorListener {
    public final FeedGroupSettingMemberListActivity activity;

    public MemberListErrorListener(FeedGroupSettingMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Hidden first so the spinner does not stay up after a failed request.
        activity.loadingProgress.setVisibility(View.GONE);
        Toast.makeText(activity, error.toString(), Toast.LENGTH_SHORT).show();
    }
}
