package unnamed;

import android.os.AsyncTask;

import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.ui.feed.reply.EditReplyActivity$TagUserRequest$Callback;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a tagged-user response off the main thread, loads each user's profile, then appends the
 * users to the activity's list on the main thread.
 */
public class TagUserLoadTask extends AsyncTask<Void, Void, Integer> {
    public final EditReplyActivity$TagUserRequest$Callback handler;
    public ArrayList<TagUserInfo> users;
    public final String response;

    public TagUserLoadTask(EditReplyActivity$TagUserRequest$Callback outer, String result) {
        this.response = result;
        this.handler = outer;
    }

    @Override // android.os.AsyncTask
    public Integer doInBackground(Void[] params) {
        try {
            JSONObject json = new JSONObject(this.response);
            // users is assigned before profiles are fetched. If a profile lookup throws
            // IOException, users stays non-null, and onPostExecute still appends it with missing
            // profiles.
            this.users = new ArrayList<>(JsonUtils.parseList(json.getString("users"), TagUserInfo.class));
            for (TagUserInfo taggedUser : this.users) {
                taggedUser.profile = this.handler.outer.activity.userRepository.getProfile(this.handler.outer.activity.team.index, taggedUser.userId);
            }
            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return 1;
        } catch (IOException e2) {
            e2.printStackTrace();
            return 1;
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(Integer num) {
        super.onPostExecute(num);
        // The result code is not checked. Only cancellation or a null list skips the update.
        if (!isCancelled() && this.users != null) {
            this.handler.outer.activity.tagUsers.addAll(this.users);
            this.handler.outer.activity.tagUserAdapter.notifyDataSetChanged();
            // A full page of 20 means more users may follow.
            if (this.users.size() == 20) {
                this.handler.outer.activity.isLastPage = false;
            }
        }
    }
}
