package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.data.model.TagUsers;
import com.dorvira.teamup.ui.post.PostFeedActivity;

import java.io.IOException;
import java.util.List;

/**
 * Parses the first page of users found for a typed "@name" off the main thread, then shows them
 * in the post screen's user tag list in place of the previous search. A page shorter than 20
 * ends paging for this keyword.
 */
public class UserTagSearchTask extends AsyncTask<Void, Void, List<TagUserInfo>> {
    public final PostFeedActivity activity;
    public final String response;

    public UserTagSearchTask(PostFeedActivity activity, String response) {
        this.activity = activity;
        this.response = response;
    }

    @Override
    protected List<TagUserInfo> doInBackground(Void... params) {
        try {
            return LoganSquare.parse(response, TagUsers.class).users;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<TagUserInfo> users) {
        if (isCancelled() || users == null || activity.isFinishing()) {
            return;
        }
        if (!isAppend()) {
            activity.userTagResults.clear();
        }
        activity.userTagResults.addAll(users);
        activity.userTagAdapter.notifyDataSetChanged();
        activity.userTagListView.setVisibility(activity.userTagResults.isEmpty() ? View.GONE : View.VISIBLE);
        activity.userTagLoading = users.size() < 20;
    }

    /** True for the next-page task, which appends instead of replacing. */
    protected boolean isAppend() {
        return false;
    }
}
