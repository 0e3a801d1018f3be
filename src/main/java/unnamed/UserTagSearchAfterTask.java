package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.bluelinelabs.logansquare.LoganSquare;
import com.dorvira.teamup.data.model.TagUserInfo;
import com.dorvira.teamup.data.model.TagUsers;
import com.dorvira.teamup.ui.feed.reply.EditReplyActivity;

import java.io.IOException;
import java.util.List;

/**
 * Parses the first page of a user-tag search off the main thread and shows it in place of the
 * previous results; the list is hidden when nothing matched.
 */
public class UserTagSearchAfterTask extends AsyncTask<Void, Void, List<TagUserInfo>> {
    private final EditReplyActivity activity;
    private final String response;

    public UserTagSearchAfterTask(EditReplyActivity activity, String response) {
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
        if (isCancelled() || users == null) {
            return;
        }
        if (!isAppend()) {
            activity.userTagItems.clear();
        }
        activity.userTagItems.addAll(users);
        activity.userTagAdapter.notifyDataSetChanged();
        if (!isAppend()) {
            activity.userTagListView.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
        }
        // Only a full page of 20 can have a next page, so only then may scrolling load more.
        activity.isUserTagLoading = users.size() < 20;
    }

    /** True for the next-page task, which appends instead of replacing. */
    protected boolean isAppend() {
        return false;
    }
}
