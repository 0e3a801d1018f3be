package unnamed;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayList;

import io.reactivex.observers.DisposableObserver;

/**
 * Shows a team's boards (feed groups) in the team files tab, the way the room list is shown:
 * the list replaces the adapter's rows, an empty list shows the no-board message, and once done
 * the selection ends and, outside jump mode, the team and the board list (item 0) are remembered.
 */
public class FeedGroupObserver extends DisposableObserver<ArrayList<FeedGroupInfo>> {
    private final TeamFilePresenter presenter;
    private final TeamInfo team;
    private final boolean withScroll;

    public FeedGroupObserver(TeamFilePresenter presenter, TeamInfo team, boolean withScroll) {
        this.presenter = presenter;
        this.team = team;
        this.withScroll = withScroll;
    }

    @Override
    public void onNext(ArrayList<FeedGroupInfo> feedGroups) {
        presenter.view.scrollToTop();
        presenter.adapter.gridMode = false;
        presenter.adapter.setFeedGroups(feedGroups);
        presenter.view.notifyAdapterChanged();
        TeamFilePresenter.updateEmptyState(presenter, withScroll);
        TeamFilePresenter.showEmptyMessage(presenter, feedGroups.isEmpty(), R.string.no_feed_group);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        presenter.hideLoading();
    }

    @Override
    public void onComplete() {
        presenter.hideLoading();

        presenter.endReached = false;
        presenter.exitSelectMode();
        presenter.view.setMenuEnabled(true);
        presenter.view.setRefreshEnabled(true);

        if (!presenter.isJumpMode()) {
            TeamFilePresenter.saveTeamPreference(presenter, team.index, 0);
        }
    }
}
