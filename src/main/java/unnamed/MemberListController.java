package unnamed;

import android.os.AsyncTask;

import com.android.volley.Response;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMemberListActivity;

/** Receives the member list response and sorts it off the main thread into the activity. */
public class MemberListController implements Response.Listener<String> {
    public final FeedGroupSettingMemberListActivity activity;

    public MemberListController(FeedGroupSettingMemberListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.loadTask = new FeedGroupMemberSorter(this, response).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
