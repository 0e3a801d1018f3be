/*
 * On every scroll callback, reports the adapter position of the last visible item to the
 * activity's presenter, then runs the default handling.
 */
package unnamed;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.ui.feed.FeedActivity;

public class FeedScrollListener extends RecyclerView.OnScrollListener {

    public final FeedActivity activity;
    public final LinearLayoutManager layoutManager;

    public FeedScrollListener(FeedActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // findLastVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is
        // visible, and that value is passed on as well.
        activity.presenter.onTagFeedScrolled(layoutManager.findLastVisibleItemPosition());
        super.onScrolled(recyclerView, dx, dy);
    }
}
