package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.ui.feed.FeedActivity;

/**
 * Scrolling of the like list in the feed header (it runs sideways); near its end the next page of
 * likes is loaded: the presenter gets the position of the last visible row.
 */
public class LikeScrollListener extends RecyclerView.OnScrollListener {
    private final FeedActivity activity;
    private final LinearLayoutManager layoutManager;

    public LikeScrollListener(FeedActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (activity.presenter != null) {
            activity.presenter.onLikeListScrolled(layoutManager.findLastVisibleItemPosition());
        }
    }
}
