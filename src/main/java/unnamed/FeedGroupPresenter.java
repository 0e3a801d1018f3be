/*
 * Drives the feed group tab's fragment, filling its lists and tree view directly. showTeamFeeds
 * refills the favourite, per-team and fixed lists, then expands the tree's groups. openFeed and
 * onNewFeed change new-feed counts in the per-team lists and redraw through notifyGroups, and the
 * remaining actions pass straight to the fragment.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.data.model.TeamInfo;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The feed group tab: shows the teams' groups and favourites, opens groups, and counts new feeds.
 */
public class FeedGroupPresenter {
    public final FeedGroupListFragment view;
    public final FeedGroupEventListener listener;
    public final FeedGroupRepository feedGroupRepository;
    public final FeedGroupRepository2 feedGroupRepository2;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public FeedGroupPresenter(FeedGroupListFragment view, FeedGroupRepository feedGroupRepository,
                              FeedGroupRepository2 feedGroupRepository2) {
        this.view = view;
        // The fragment is also the listener, so both fields hold one object.
        this.listener = view;
        this.feedGroupRepository = feedGroupRepository;
        this.feedGroupRepository2 = feedGroupRepository2;
    }

    /**
     * The lists are refilled in place, since the adapters hold them.
     */
    public void showTeamFeeds(FeedGroupModel feeds) {
        if (view.loadingDialog != null && view.loadingDialog.isShowing()) {
            view.loadingDialog.dismiss();
        }
        view.feedGroups.clear();
        view.feedGroups.addAll(feeds.getFavoriteLists());
        view.groupsByTeam.clear();
        view.groupsByTeam.putAll(feeds.getTeamFeedsMap());
        view.allFeedGroups.clear();
        view.allFeedGroups.addAll(feeds.getGetFixedLists());
        // The lists are refilled even before an adapter or view exists, so they are ready when the
        // tree is built.
        if (view.treeAdapter == null || view.getView() == null) {
            return;
        }
        view.loadingView.setVisibility(View.GONE);
        view.treeAdapter.notifyDataSetChanged();
        // This is the number of header groups ahead of the teams: 2 with own team and pinned
        // shown, 1 with own team only, otherwise 0.
        int offset = view.showsOwnTeam ? (view.showsPinned ? 2 : 1) : 0;
        if (view.showsOwnTeam && !view.treeAdapter.headerCollapsed) {
            view.treeView.expandGroup(0);
        }
        if (view.showsPinned && !view.treeAdapter.sharedGroupCollapsed) {
            view.treeView.expandGroup(1);
        }
        int position = offset;
        // Positions follow the map's key order, with one tree group per team from offset on; a
        // selected team is left as it is.
        for (TeamInfo team : feeds.getTeamFeedsMap().keySet()) {
            if (!team.selected) {
                view.treeView.expandGroup(position);
            }
            position++;
        }
    }

    public void openFeedGroup(FeedGroupInfo info) {
        view.openFeedGroup(info);
    }

    public void toggleFavorite(FeedGroupInfo info) {
        view.setFeedGroupPinned(info);
    }

    public void openReorder() {
        view.openReorder();
    }

    public void openTeamTimeline(View teamView) {
        view.openTeamTimeline(teamView);
    }

    /**
     * A feed posted in a group counts as new there.
     */
    public void openFeed(FeedInfo feed) {
        if (feed == null) {
            return;
        }
        for (ArrayList<FeedGroupInfo> groups : view.groupsByTeam.values()) {
            for (FeedGroupInfo group : groups) {
                if (group.feedGroupId == feed.feedGroupId) {
                    // Every matching group under every team gains one, so a group listed under two
                    // teams counts in both.
                    group.newFeed++;
                }
            }
        }
        notifyGroups();
    }

    public void onNewFeed(FeedGroupInfo changed) {
        if (changed == null) {
            return;
        }
        for (ArrayList<FeedGroupInfo> groups : view.groupsByTeam.values()) {
            for (FeedGroupInfo group : groups) {
                if (group.feedGroupId == changed.feedGroupId) {
                    // Copies the given count instead of adding to it.
                    group.newFeed = changed.newFeed;
                }
            }
        }
        notifyGroups();
    }

    public final void notifyGroups() {
        // The redraw is skipped while searching or before the adapter exists, and the counts wait
        // in the lists.
        if (view.treeAdapter != null && !view.searching) {
            view.treeAdapter.notifyDataSetChanged();
        }
    }
}
