/*
 * Parses the users array of a JSON body into group members off the main thread and lets the
 * expel-member screen fill in user details. Then, on the main thread, it drops the current user
 * and loads the rest into the screen's member list and adapter. doInBackground stores the parsed
 * list in members, and onPostExecute reads that field afterwards.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.data.model.FeedGroupUserInfo;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingExpelMemberActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingExpelMemberActivity.ExpelMemberHandler;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpelMemberTask extends AsyncTask<Void, Void, Integer> {
  public final String json;
  public final ExpelMemberHandler parent;

  public ArrayList<FeedGroupUserInfo> members;

  public ExpelMemberTask(ExpelMemberHandler parent, String json) {
    this.parent = parent;
    this.json = json;
  }

  /**
   * @return returns success code. 0 to indicate success, 1 to indicate failure.
   */
  @Override
  public Integer doInBackground(Void... params) {
    try {
      // A JSONException or IOException here or in applyUserDetails falls through to return 1, and
      // only a full pass returns 0.
      members = new ArrayList<>(ResourceUtils.parseArrayJson(new JSONObject(json).getString("users"), FeedGroupUserInfo.class));
      FeedGroupSettingExpelMemberActivity.applyUserDetails(parent.activity, members);
      return 0;
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return 1;

  }

  @Override
  public void onPostExecute(Integer result) {
    super.onPostExecute(result);
    // On cancel the activity's list is untouched and the loading view stays visible.
    if (isCancelled()) {
      return;
    }

    // On failure the list is untouched, the loading view is hidden and a message is shown.
    if (result == 1) {
      parent.activity.loadingView.setVisibility(View.GONE);
      Toast.makeText(parent.activity, R.string.temporarily_fail_to_request, Toast.LENGTH_SHORT).show();
      return;
    }

    // Only the first entry whose userId matches the current user is removed, and the loop stops
    // right after, so it never goes on with indices shifted by the removal.
    for (int i = 0; i < members.size(); ++i) {
      FeedGroupUserInfo value = members.get(i);

      if (value.userId == parent.activity.userDao.getCurrentUserId()) {
        members.remove(value);
        break;
      }
    }

    // The activity's own list is emptied and refilled in place rather than replaced, and then the
    // adapter is told the data changed.
    parent.activity.members.clear();
    parent.activity.members.addAll(members);
    FeedGroupSettingExpelMemberActivity.getMemberAdapter(parent.activity).notifyDataSetChanged();

    parent.activity.loadingView.setVisibility(View.GONE);
  }
}
