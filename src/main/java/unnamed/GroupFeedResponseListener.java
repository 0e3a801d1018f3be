/*
 * Success callback for the flat-mode team load. It casts the payload to a String and parses it in
 * a FeedGroupLoadTask.
 */
package unnamed;

import android.os.AsyncTask;

import com.android.volley.Response;

public class GroupFeedResponseListener implements Response.Listener {

    public final FeedGroupListFragment fragment;

    public GroupFeedResponseListener(final FeedGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(final Object object) {
        String response = (String) object;
        FeedGroupListFragment fragment = this.fragment;
        // Running on the thread pool rather than the serial default executor keeps the parse off
        // the main thread; storing the task lets stopLoading cancel it.
        fragment.currentTask = new FeedGroupLoadTask(this).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[]{response});
    }
}
