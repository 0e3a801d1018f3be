/*
 * Prepares and sorts new team posts on a background thread. Then, on the main thread, it stops the
 * activity's refresh state and prepends the posts to its feed. When the listener asks to keep
 * position, the scroll state is saved and restored through ScrollRestore; otherwise the adapter is
 * notified.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class TeamPostSortTask extends AsyncTask {
    public final TimeLineTeamMainActivity.PostsListener listener;

    public final ArrayList posts;

    public TeamPostSortTask(TimeLineTeamMainActivity.PostsListener listener,
                            ArrayList posts) {
        this.listener = listener;
        this.posts = posts;
    }

    public int firstVisiblePosition;

    public int topOffset;

    @Override
    public Object doInBackground(Object[] params) {
        if (!posts.isEmpty()) {
            EstDatabase.preparePosts(this.posts);
            Collections.sort(posts, new PostComparator());
        }

        return null;
    }

    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);
        TimeLineTeamMainActivity.stopRefreshingFrom(listener.activity);
        // Nothing is inserted into an empty feed, after cancellation, or when there are no posts.
        if (!this.listener.activity.feedList.isEmpty() && !this.isCancelled() && !this.posts.isEmpty()) {
            this.listener.activity.feedList.addAll(0, this.posts);
            if (listener.keepPosition) {
                // The index and pixel offset of the top visible row are read before the list
                // redraws, so ScrollRestore can be posted with them.
                firstVisiblePosition = listener.activity.listView.getFirstVisiblePosition();
                View childAt = listener.activity.listView.getChildAt(0);
                topOffset = childAt != null ? childAt.getTop() : 0;
                listener.activity.listView.post(new ScrollRestore(this));
            } else {
                listener.activity.adapter.notifyDataSetChanged();
            }
        }

    }
}
