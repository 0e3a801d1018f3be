package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;
import com.dorvira.teamup.hshi.R;

import com.dorvira.teamup.data.model.FeedGroupUserInfo;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingSelectAdminActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Parses the group's member list for the admin selection off the UI thread and fills in each
 * member from the local database; on the UI thread the list is shown and the current admins
 * (memberType 2) start selected. In exit mode (the admin is leaving) the current user is left out
 * and nobody starts selected, since a successor has to be picked.
 */
public class ParseUsersTask extends AsyncTask<Void, Void, ArrayList<FeedGroupUserInfo>> {
    public final FeedGroupSettingSelectAdminActivity activity;
    public final String json;

    public ParseUsersTask(FeedGroupSettingSelectAdminActivity activity, String json) {
        this.activity = activity;
        this.json = json;
    }

    @Override
    protected ArrayList<FeedGroupUserInfo> doInBackground(Void... params) {
        try {
            ArrayList<FeedGroupUserInfo> users = new ArrayList<>(ResourceUtils.parseArrayJson(
                    new JSONObject(json).getString("users"), FeedGroupUserInfo.class));
            activity.applyUserDetails(users);
            return users;
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<FeedGroupUserInfo> users) {
        super.onPostExecute(users);
        if (isCancelled()) {
            return;
        }
        if (users == null) {
            activity.loadingProgress.setVisibility(View.GONE);
            Toast.makeText(activity, activity.getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean exitMode = activity.exitMode != null && activity.exitMode;
        long me = activity.userSession.getCurrentUserId();
        activity.members.clear();
        for (FeedGroupUserInfo user : users) {
            if (exitMode && user.userId == me) continue;
            activity.members.add(user);
        }
        activity.loadingProgress.setVisibility(View.GONE);
        activity.memberAdapter.notifyDataSetChanged();
        if (!exitMode) {
            for (FeedGroupUserInfo user : activity.members) {
                if (user.memberType == 2) {
                    FeedGroupSettingSelectAdminActivity.addSelectedUser(activity, user, false);
                }
            }
        }
    }
}
