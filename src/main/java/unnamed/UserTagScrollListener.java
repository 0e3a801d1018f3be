package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.ui.feed.FeedActivity;

/**
 * Scrolling of the list of users offered for an "@" mention; near its end the next page of users
 * is loaded: the presenter gets the position of the last visible row.
 */
public class UserTagScrollListener extends RecyclerView.OnScrollListener {
    private final FeedActivity activity;
    private final LinearLayoutManager layoutManager;

    public UserTagScrollListener(FeedActivity activity, LinearLayoutManager layoutManager) {
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        if (activity.presenter != null) {
            activity.presenter.onReplyListScrolled(layoutManager.findLastVisibleItemPosition());
        }
    }
}
