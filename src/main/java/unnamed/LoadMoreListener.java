package unnamed;

import android.view.View;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;

import java.util.ArrayList;

/**
 * Appends the next page of the team's feeds. An empty page is the end of the list, so paging
 * stays off after it.
 */
public class LoadMoreListener implements Response.Listener<ArrayList<FeedInfo>> {
    public final TimeLineTeamMainActivity activity;

    public LoadMoreListener(TimeLineTeamMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ArrayList<FeedInfo> feeds) {
        activity.footerProgress.setVisibility(View.INVISIBLE);
        if (feeds == null || feeds.isEmpty()) {
            return;
        }
        EstDatabase.preparePosts(feeds);
        activity.feedList.addAll(feeds);
        activity.adapter.notifyDataSetChanged();
        TimeLineTeamMainActivity.setLoadingMore(activity, false);
    }
}
