package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.ui.feed.FeedActivity;

/**
 * Scrolling of the list of feeds offered for a "#" tag; near its end the next page of feeds is
 * loaded: the presenter gets the position of the last visible row.
 */
public class FeedTagScrollListener extends RecyclerView.OnScrollListener {
    private final FeedActivity activity;
    private final LinearLayoutManager layoutManager;

    public FeedTagScrollListener(FeedActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (activity.presenter != null) {
            activity.presenter.onTagFeedScrolled(layoutManager.findLastVisibleItemPosition());
        }
    }
}
