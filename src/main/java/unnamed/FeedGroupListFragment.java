/*
 * Shows the user's feed groups, either as a flat list for a single team (modes 2 and 5) or as an
 * expandable tree grouped by team, with a second tree used only for search results. Loading starts
 * from onResume through refreshTeamData: the flat modes use a Volley request parsed by an
 * AsyncTask, and the tree modes use an RxJava pipeline from the presenter's repository. Results,
 * EventRouter events and user actions all change feedGroups, allFeedGroups, groupsByTeam or
 * listItems in place and then notify the matching adapter. stopLoading cancels all three kinds of
 * pending work, so it depends on onCreate having built the presenter first. onPause undoes the
 * EventRouter registration made in onResume.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.custom.AnimatedExpandableListView;
import com.dorvira.teamup.custom.TeamUPSearchView;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feedgroup.reorder.ReorderFeedGroupActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.select.feedgroup.SelectFeedGroupActivity;
import com.dorvira.teamup.ui.share.ShareActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.rxkotlin.SubscribersKt;
import io.reactivex.schedulers.Schedulers;
import kotlin.text.StringsKt;

public class FeedGroupListFragment extends Fragment implements
        EventRouter.EventHandler,
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        AdapterView.OnItemLongClickListener,
        ExpandableListView.OnChildClickListener,
        FeedGroupEventListener {

    /**
     * Volley requests are tagged with this value so that stopLoading can cancel all of them with a
     * single cancelRequests call.
     */
    public static final String TAG = FeedGroupListFragment.class.getSimpleName();

    public static FeedGroupListFragment instance = new FeedGroupListFragment();
    /**
     * Read in onResume: when true, data is refreshed even if the current activity is not one of
     * the listed screens.
     */
    public static boolean forceRefresh = false;
    public static boolean isCurrentTab = false;

    public TextView emptyLabel;
    public View emptyView;
    public ListView listView;
    public AnimatedExpandableListView treeView;
    public LinearLayout loadingView;
    /**
     * Backing list for the flat adapter, created only in modes 2 and 5, so it stays null in the
     * tree modes.
     */
    public ArrayList<FeedGroupInfo> listItems;
    // Used in onItemClick() callback
    public AdapterView.OnItemClickListener itemClickListener;
    // Used in onChildClick() callback
    public ExpandableListView.OnChildClickListener childClickListener;
    public FlatFeedGroupAdapter listAdapter;
    public FeedGroupAdapter treeAdapter;

    public FeedApi feedGroupApi;
    public EstDatabase sessionStore;
    public FavoriteStore favoriteStore;
    public TeamUPSearchView searchView;
    public AnimatedExpandableListView searchTreeView;
    public FeedGroupAdapter searchAdapter;
    public AsyncTask currentTask;
    public ProgressDialogHelper loadingDialog;

    /**
     * Chooses the layout and behaviour: 2 and 5 use the flat list, all other values use the tree,
     * 0, 1 and 4 show the own-team header, and only 0 allows the long-press flip.
     */
    public int mode = 0;
    public TeamInfo teamInfo;
    public boolean showsOwnTeam = false;
    public boolean showsPinned = false;

    /**
     * The list handed to the reorder screen; it is rebuilt in the returned order when that screen
     * finishes.
     */
    public ArrayList<FeedGroupInfo> feedGroups = new ArrayList<>();
    public List<FeedGroupInfo> allFeedGroups = new ArrayList<>();
    /**
     * Its insertion order sets the order of the team groups in the tree, and onItemLongClick
     * counts positions through its keys.
     */
    public HashMap<TeamInfo, ArrayList<FeedGroupInfo>> groupsByTeam = new LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>>();
    /**
     * Holds only the teams with at least one matching group, rebuilt on every query change.
     */
    public HashMap<TeamInfo, ArrayList<FeedGroupInfo>> searchResultsByTeam = new LinkedHashMap<TeamInfo, ArrayList<FeedGroupInfo>>();

    public boolean searching = false;
    public FeedGroupPresenter presenter = null;

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }
    };

    /**
     * Each query change first cancels pending loads, then either restores the normal tree (empty
     * query) or rebuilds and shows the filtered tree.
     */
    public SearchView.OnQueryTextListener searchListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            cancelPendingWork(FeedGroupListFragment.this);
            // searching is true only for two or more characters, so loadFeeds and the tree refresh
            // in replaceFeedGroup still run while a single character is typed.
            searching = query.length() > 1;
            if (query.length() == 0) {
                // 검색을 취소했을 경우(검색 모드 -> 일반 모드)
                treeView.setVisibility(View.VISIBLE);
                searchTreeView.setVisibility(View.GONE);
                // Restores the header and pinned flags that the search branch below turned off.
                searchAdapter.showFavorites = true;
                searchAdapter.showFixedGroups = AppConfig.featureEnabled;
                searchAdapter.notifyDataSetChanged();
            } else {
                // 일반 모드 -> 검색 모드
                treeView.setVisibility(View.GONE);
                searchTreeView.setVisibility(View.VISIBLE);
                searchAdapter.showFavorites = false;
                searchAdapter.showFixedGroups = false;
                searchAdapter.notifyDataSetChanged();

                // Case-insensitive substring match on groupName; teams without a match are left
                // out. For example, with team A {Design, Sales}, team B {Ops} and query "de", the
                // result is A → [Design] and B is absent.
                searchResultsByTeam.clear();
                for (TeamInfo teamInfo : groupsByTeam.keySet()) {
                    ArrayList<FeedGroupInfo> groups = groupsByTeam.get(teamInfo);
                    ArrayList<FeedGroupInfo> searchResult = new ArrayList<FeedGroupInfo>();

                    for (FeedGroupInfo feedGroup : groups) {
                        if (StringsKt.contains(feedGroup.groupName, query, true)) {
                            searchResult.add(feedGroup);
                        }
                    }
                    if (!searchResult.isEmpty()) {
                        searchResultsByTeam.put(teamInfo, searchResult);
                    }
                }
                searchAdapter.searchText = query;
                searchAdapter.notifyDataSetChanged();
                // Expands groups 0 to n-1, where n is the number of teams with matches, so every
                // result is visible at once.
                for (int i = 0; i < searchResultsByTeam.keySet().size(); i++) {
                    searchTreeView.expandGroup(i);
                }
            }
            // Returning false leaves the SearchView's default handling in place.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String newText) {
            return false;
        }

    };

    /**
     * Returns listItems, not feedGroups, so the result is null in the tree modes.
     */
    public ArrayList<FeedGroupInfo> getFeedGroups() {
        return listItems;
    }

    /**
     * Returns false when the search view is expanded, after asking the host MainViewActivity to
     * reset its header; the cast requires that host type.
     */
    public boolean closeSearchIfOpen() {
        boolean closable = true;
        if (searchView != null && !searchView.isIconified()) {
            closable = false;
            ((MainViewActivity) getActivity()).resetHeaderState();
        }
        return closable;
    }

    /**
     * Replaces one team's children in the tree. The team is taken from the first element, so every
     * element is expected to share its teamId; the passed list is sorted in place, and nothing
     * changes if no key matches that team.
     */
    public void updateTeamGroupList(List<? extends FeedGroupInfo> updatedFeedGroups) {
        if (updatedFeedGroups.isEmpty()) {
            return;
        }
        long modifiedTeamId = updatedFeedGroups.get(0).teamId;
        Collections.sort(updatedFeedGroups, new FeedGroupComparator());

        Set<TeamInfo> keySet = groupsByTeam.keySet();
        for (TeamInfo teamKey : keySet) {
            if (teamKey.index == modifiedTeamId) {
                List<FeedGroupInfo> current = groupsByTeam.get(teamKey);
                current.clear();
                current.addAll(updatedFeedGroups);
                treeAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public static TextView getEmptyLabel(FeedGroupListFragment listFragment) {
        return listFragment.emptyLabel;
    }

    public static ListView getListView(FeedGroupListFragment fragment) {
        return fragment.listView;
    }

    public static ArrayList getListItems(FeedGroupListFragment fragment) {
        return fragment.listItems;
    }

    /**
     * Delegates to stopLoading; the search listener uses it to reach the fragment from inside the
     * anonymous class.
     */
    public static void cancelPendingWork(FeedGroupListFragment fragment) {
        fragment.stopLoading();
    }

    /**
     * Flat-mode load: a success goes to GroupFeedResponseListener, which parses on a background
     * task, and an error goes to GroupFeedErrorListener.
     */
    public final void loadTeamFeeds(TeamInfo team) {
        feedGroupApi.getFeedGroups(TAG, team.index, new GroupFeedResponseListener(this), new GroupFeedErrorListener(this));
    }

    public final void loadFeeds() {
        if (searching) {
            // no reload while a search result is shown
            return;
        }
        FeedGroupPresenter feedPresenter = presenter;
        FeedGroupRepository2 repository2 = feedPresenter.feedGroupRepository2;
        // Local stream: all team feeds from storage, each mapped through LocalTeamFeedsMapper.
        Observable localFeeds = repository2.source.getTeamFeedsAllFromLocal()
                .flatMapMaybe(new LocalTeamFeedsMapper(repository2))
                .toObservable();
        // publish(selector) makes a single shared subscription to the network source that
        // MergeWithLocalSelector can combine with the local stream.
        Observable teamFeeds = repository2.source.getTeamFeedsAllFromNetwork()
                .flatMap(new NetworkTeamFeedsMapper(repository2))
                .toObservable()
                .publish(new MergeWithLocalSelector(localFeeds));
        // Storage and network work runs on the io scheduler, and items arrive on the main thread;
        // passing true delays an error until the queued items have been delivered.
        Observable scheduledFeeds = teamFeeds.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread(), true);
        Disposable disposable = SubscribersKt.subscribeBy(scheduledFeeds, TeamFeedsErrorHandler.INSTANCE, TeamFeedsCompleteHandler.INSTANCE,
                new TeamFeedsHandler(feedPresenter));
        // Kept in the presenter's composite so that stopLoading can cancel this load.
        feedPresenter.disposables.add(disposable);
    }

    public void openFeedGroup(final FeedGroupInfo group) {
        if (group != null) {
            Intent intent = new Intent(getActivity(), TimeLineGroupMainActivity.class);
            intent.putExtra("FeedGroupInfo", group);
            startActivity(intent);
        }
    }

    /**
     * Request code 3 must match the check in onActivityResult.
     */
    public void openReorder() {
        Intent intent = new Intent(getActivity(), ReorderFeedGroupActivity.class);
        intent.putExtra("Data", feedGroups);
        startActivityForResult(intent, 3);
    }

    public void openTeamTimeline(final View view) {
        TeamInfo team = (TeamInfo) view.getTag();
        // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the view's context
        // rather than from this fragment.
        Intent intent = new Intent(view.getContext(),TimeLineTeamMainActivity.class);
        intent.putExtra("TeamInfo", team);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        view.getContext().startActivity(intent);
    }

    /**
     * Cancels tagged Volley requests, the parse task and the Rx subscriptions; presenter must
     * already exist, so this is only valid after onCreate.
     */
    public final void stopLoading() {
        feedGroupApi.cancelRequests(TAG);
        if (currentTask != null && !currentTask.isCancelled()) {
            currentTask.cancel(true);
        }
        // dispose pending RxJava subscriptions
        FeedGroupPresenter feedPresenter = presenter;
        if (!feedPresenter.disposables.isDisposed()) {
            // clear() rather than dispose() keeps the composite usable, so later loads can still
            // add their subscriptions.
            feedPresenter.disposables.clear();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView = (ListView) getView().findViewById(R.id.grouplist_listview);
        treeView = (AnimatedExpandableListView) getView().findViewById(R.id.grouplist_tree_listview);
        searchTreeView = (AnimatedExpandableListView) getView().findViewById(R.id.grouplist_tree_search_listview);

        emptyView = getActivity().getLayoutInflater().inflate(R.layout.grouplist_empty_layout, null, false);
        emptyLabel = (TextView) getView().findViewById(R.id.grouplist_empty_label);
        // The inflated empty layout has no parent here, so treeView shows it only once the layout
        // is attached.
        treeView.setEmptyView(emptyView);

        // The footer is added only once, even if this method runs again on the same view.
        if (treeView.getFooterViewsCount() == 0) {
            treeView.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.grouplist_footer, null, false), null, false);
        }

        loadingView = (LinearLayout) getView().findViewById(R.id.loading_progress);

        // showsOwnTeam becomes true only for modes 0, 1 and 4.
        int[] ApplyModes = new int[]{0, 1, 4};
        showsOwnTeam = false;
        for (int i : ApplyModes) {
            if (mode == i) {
                showsOwnTeam = true;
                break;
            }
        }

        // The pinned section needs both the own-team header and the feature flag.
        showsPinned = (showsOwnTeam && AppConfig.featureEnabled);

        if (mode == 2 || mode == 5) {

            // The null-adapter checks stop the adapters, and the lists they were given, from being
            // rebuilt when the view already has them.
            if (listView.getAdapter() == null) {
                listItems = new ArrayList<FeedGroupInfo>();
                listAdapter = new FlatFeedGroupAdapter(getActivity(), mode, listItems);
                listView.setAdapter(listAdapter);
                listView.setOnItemClickListener(this);
                listView.setVisibility(View.VISIBLE);
                treeView.setVisibility(View.GONE);
            }
        } else {
            if (treeView.getAdapter() == null) {
                // The tree adapter receives the same collection objects that the rest of this
                // class mutates before it calls notifyDataSetChanged.
                treeAdapter = new FeedGroupAdapter(getActivity(), feedGroups, allFeedGroups, groupsByTeam, mode, showsOwnTeam, showsPinned);
                treeAdapter.clickListener = this;

                treeView.setAdapter(treeAdapter);
                treeView.setOnChildClickListener(this);

                // Long press is wired only when the own-team header is shown; onItemLongClick also
                // requires mode 0.
                treeView.setOnItemLongClickListener(showsOwnTeam ? this : null);
                listView.setVisibility(View.GONE);
                treeView.setVisibility(View.VISIBLE);
            }

            if (searchTreeView.getAdapter() == null) {
                // Same lists as the tree adapter, except that the groups come from
                // searchResultsByTeam.
                searchAdapter = new FeedGroupAdapter(getActivity(), feedGroups, allFeedGroups, searchResultsByTeam, mode, showsOwnTeam, showsPinned);
                searchAdapter.clickListener = this;
                searchTreeView.setAdapter(searchAdapter);
                searchTreeView.setOnChildClickListener(this);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilds feedGroups in the order of the returned ids, looked up by feedGroupId. For
        // example, [A(1), B(2), C(3)] with Result [3, 1, 2] becomes [C, A, B].
        if (resultCode == Activity.RESULT_OK && requestCode == 3) {
            ArrayList<Long> ids = (ArrayList<Long>) data.getSerializableExtra("Result");

            HashMap<Long, FeedGroupInfo> map = new HashMap<>();
            for (FeedGroupInfo fg : feedGroups) {
                map.put(fg.feedGroupId, fg);
            }

            ArrayList<FeedGroupInfo> result = new ArrayList<>();
            for (Long id : ids) {
                FeedGroupInfo fg = map.get(id);
                result.add(fg);
            }

            feedGroups.clear();
            feedGroups.addAll(result);

            treeAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        // Any pending load is cancelled before the click is handled.
        stopLoading();

        // An external listener replaces the default action of opening the group.
        if (childClickListener != null) {
            childClickListener.onChildClick(parent, v, groupPosition, childPosition, id);
        }
        else if (parent == treeView) {
            if (showsOwnTeam) {
                // In own-team layouts, tapping the child currently flipped to its back view does
                // nothing.
                if (treeAdapter.isSelectedPosition(groupPosition, childPosition)) {
                    return false;
                }
            }
            FeedGroupInfo info = treeAdapter.getChild(groupPosition, childPosition);
            presenter.openFeedGroup(info);
        }
        else {
            FeedGroupInfo info = searchAdapter.getChild(groupPosition, childPosition);
            presenter.openFeedGroup(info);
        }
        // Always returns false, including after a group has been opened.
        return false;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position,
                                   long id) {
        // The flip action exists only in mode 0.
        if (mode != 0) {
            return false;
        }
        // The row's group and child positions are read from tags set on the view, not taken from
        // the adapter position.
        final int groupPosition = (Integer) view.getTag(R.id.group_position);
        final int childPosition = (Integer) view.getTag(R.id.child_position);

        // Example: with showsPinned true, n starts at 2, so pressing group 3 checks the second
        // team key in groupsByTeam.
        if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            boolean isEmptyGroup = false;
            // Counting starts after the header groups, so the team at 0-based key index k is
            // compared with group position k+1, or k+2 when the pinned section is shown. An empty
            // team at the pressed position blocks the flip.
            int n = showsPinned ? 2 : 1;

            FeedGroupAdapter adapter = treeAdapter;

            for (final TeamInfo gp : adapter.teamGroups.keySet()) {
                if (n == groupPosition) {
                    ArrayList<FeedGroupInfo> childGroups = adapter.teamGroups.get(gp);
                    if (childGroups.size() == 0) {
                        isEmptyGroup = true;
                        break;
                    }
                }
                n++;
            }

            // Flips only when the pressed team has children and the row is not already the
            // selected one.
            if (isEmptyGroup == false) {
                int selectedPosition = childPosition;
                boolean isSelected = treeAdapter.isSelectedPosition(groupPosition, selectedPosition);
                if (isSelected == false) {

                    // 모든 그룹 '숨기기' 작업 실행
                    treeAdapter.clearSelection();

                    // get holder
                    FeedGroupViewHolder holder = (FeedGroupViewHolder) view.getTag();

                    // First half of the flip; FlipAnimationListener swaps in the back view and
                    // runs the second half, and the selection is recorded only after both halves
                    // end.
                    Animation flipAnimation = AnimationUtils.loadAnimation(getActivity(),
                            R.anim.flip_to_middle);

                    flipAnimation.setAnimationListener(
                            new FlipAnimationListener(this, holder, groupPosition, childPosition));

                    holder.frontView.startAnimation(flipAnimation);

                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }

            }

        }
        return false;

    }

    @Override
    public void onClick(final View childView) {
        // Pending loads are cancelled before any button action runs.
        stopLoading();
        switch (childView.getId()) {
            case R.id.organization_feedgroup_favorite_container: {
                // The group comes from the view's R.id.data tag, and the presenter toggles its
                // favorite state.
                final FeedGroupInfo info = (FeedGroupInfo) childView.getTag(R.id.data);
                presenter.toggleFavorite(info);
                break;
            }
            case R.id.organization_feedgroup_undo: {
                // Undo clears the selection and swaps the views back at once, with no reverse
                // animation.
                treeAdapter.clearSelection();
                // get holder
                FeedGroupViewHolder holder = (FeedGroupViewHolder) childView.getTag();
                holder.backView.setVisibility(View.GONE);
                holder.frontView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.organization_team_item_expandable_container: {
                // A visible tree means the tap came from the normal tree; otherwise it came from
                // the search tree.
                if (treeView.getVisibility() == View.VISIBLE) {
                    final int groupPosition = (Integer) childView.getTag(R.id.position);
                    // Group 0 is the own-team header. The value stored under key 0 is the new
                    // collapsed state.
                    if (showsOwnTeam && groupPosition == 0) {
                        treeAdapter.headerCollapsed ^= true;

                        if (treeAdapter.headerCollapsed) {
                            treeView.collapseGroup(0);
                            FavoriteStore.getInstance().setExpanded(0L, true);
                        }
                        else {
                            treeView.expandGroup(0);
                            FavoriteStore.getInstance().setExpanded(0L, false);
                        }
                    }
                    else if (showsPinned && groupPosition == 1) {
                        treeAdapter.sharedGroupCollapsed ^= true;

                        if (treeAdapter.sharedGroupCollapsed) {
                            treeView.collapseGroup(1);
                            FavoriteStore.getInstance().setExpanded(-2L, true);
                        }
                        else {
                            treeView.expandGroup(1);
                            FavoriteStore.getInstance().setExpanded(-2L, false);
                        }
                    }
                    else {
                        TeamInfo teamInfo = (TeamInfo) childView.getTag();
                        // For a team, selected means collapsed; the state is stored by team index
                        // so it persists.
                        teamInfo.selected = !teamInfo.selected;
                        if (teamInfo.selected) {
                            treeView.collapseGroup(groupPosition);
                        }
                        else {
                            treeView.expandGroup(groupPosition);
                        }
                        favoriteStore.setExpanded(teamInfo.index, teamInfo.selected);
                    }
                }
                else {
                    TeamInfo teamInfo = (TeamInfo) childView.getTag();
                    // In the search tree the toggle changes the shared TeamInfo flag but stores
                    // nothing.
                    teamInfo.selected = !teamInfo.selected;
                    int groupPosition = (Integer) childView.getTag(R.id.position);
                    if (teamInfo.selected) {
                        searchTreeView.collapseGroup(groupPosition);
                    }
                    else {
                        searchTreeView.expandGroup(groupPosition);
                    }
                }
                break;
            }
            case R.id.organization_team_item_expandable_edit_order: {
                // Reorder opens only when there is something to order.
                if (!feedGroups.isEmpty()) {
                    presenter.openReorder();
                }
                break;
            }
            case R.id.organization_team_item_expandable_teampage: {
                presenter.openTeamTimeline(childView);
                break;
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the loaded lists and the presenter across configuration
        // changes.
        setRetainInstance(true);

        feedGroupApi = FeedApi.instance;
        sessionStore = EstDatabase.getInstance();
        AppPreferences.getInstance();
        favoriteStore = FavoriteStore.getInstance();

        // Only mode 2 reads the TeamInfo argument; loadTeamFeeds relies on teamInfo.
        if (mode == 2) {
            teamInfo = getArguments().getParcelable("TeamInfo");
        }

        // The presenter is built here, before onActivityCreated, onResume or stopLoading can use
        // it.
        FeedGroupRepository repository = new FeedGroupRepository(ApiClient.getInstance(), sessionStore);
        FeedGroupRepository2 repository2 = new FeedGroupRepository2(repository, sessionStore, favoriteStore);
        presenter = new FeedGroupPresenter(this, repository, repository2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.grouplist_view, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the data lists; the null check on listItems covers the tree modes, where it is
        // never created.
        if (groupsByTeam != null) {
            groupsByTeam.clear();
        }

        if (listItems != null) {
            listItems.clear();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        stopLoading();

        // Flat-list taps do nothing unless an external listener has been set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the registration made in onResume, so events stop arriving while the fragment is
        // paused.
        EventRouter.listeners.remove(FeedGroupListFragment.class);
        stopLoading();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers every time it resumes; the class is the registration key, matching the removal
        // in onPause.
        EventRouter.register(FeedGroupListFragment.class, this);

        Activity activity = TeamUPApplication.instance.getCurrentActivity();
        // Refreshes only when one of these screens is in front, or when forceRefresh is set.
        if (activity instanceof MainViewActivity
                || activity instanceof ShareActivity
                || activity instanceof SelectFeedGroupActivity
                || FeedGroupListFragment.forceRefresh) {
            refreshTeamData();
        }
    }

    public void setFeedGroupPinned(final FeedGroupInfo myFeedGroupInfo) {
        // Toggles the pin: a star of 0 sends 1, and any other value sends 0.
        int setActive = 1;
        if (myFeedGroupInfo.star != 0) {
            setActive = 0;
        }
        feedGroupApi.updateFeedGroupWatch(TAG, myFeedGroupInfo.feedGroupId, -1, -1, -1,
                setActive, new Response.Listener() {
                    @Override
                    public void onResponse(Object object) {
                        final JSONObject response = (JSONObject) object;
                        // On success the selection is cleared, a wait dialog is shown and the tree
                        // is reloaded.
                        treeAdapter.clearSelection();
                        loadingDialog = new ProgressDialogHelper(getActivity());
                        loadingDialog.show("", R.string.please_wait);

                        loadFeeds();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
    }

    /**
     * Flat modes reload the single team through Volley; all other modes use the Rx pipeline.
     */
    public final void refreshTeamData() {
        int currentMode = mode;
        if (currentMode == 2 || currentMode == 5) {
            loadTeamFeeds(teamInfo);
        }
        else {
            loadFeeds();
        }
    }

    /**
     * Replaces every entry that matches both teamId and feedGroupId in the three collections, not
     * only the first one.
     */
    public void replaceFeedGroup(FeedGroupInfo modified) {
        for (int i = 0; i < feedGroups.size(); i++) {
            FeedGroupInfo info = feedGroups.get(i);
            if (info.teamId == modified.teamId
                    && info.feedGroupId == modified.feedGroupId) {
                feedGroups.set(i, modified);
            }
        }

        for (int i = 0; i < allFeedGroups.size(); i++) {
            FeedGroupInfo info = allFeedGroups.get(i);
            if (info.teamId == modified.teamId
                    && info.feedGroupId == modified.feedGroupId) {
                allFeedGroups.set(i, modified);
            }
        }

        Set<TeamInfo> teams = groupsByTeam.keySet();
        for (TeamInfo team : teams) {
            if (team.index == modified.teamId) {
                ArrayList<FeedGroupInfo> items = groupsByTeam.get(team);
                if (items == null) {
                    continue;
                }
                for (int i = 0; i < items.size(); i++) {
                    FeedGroupInfo item = items.get(i);
                    if (item.feedGroupId == modified.feedGroupId) {
                        items.set(i, modified);
                    }
                }
            }
        }
        // The normal tree is not redrawn while a search result is shown.
        if (!searching) {
            treeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handle(EventInfo event) {
        // Each event type has its own handler; unknown types are ignored.
        if (event.eventType.equals("feedgroup.detach")) {
            if (mode == 2 || mode == 5) {
                for (int i = 0; i < listItems.size(); i++) {
                    FeedGroupInfo item = listItems.get(i);
                    if (item.teamId == event.feedGroup.teamId
                            && item.feedGroupId == event.feedGroup.feedGroupId) {
                        // i-- makes the loop look at the element that moved into slot i. For
                        // example, removing index 1 from [a, b, c] leaves c at index 1, which is
                        // checked next.
                        listItems.remove(i--);
                    }
                }
                listAdapter.notifyDataSetChanged();
            }
            else {
                for (int i = 0; i < feedGroups.size(); i++) {
                    FeedGroupInfo item = feedGroups.get(i);
                    if (item.teamId == event.feedGroup.teamId
                            && item.feedGroupId == event.feedGroup.feedGroupId) {
                        feedGroups.remove(i--);
                    }
                }
                for (int i = 0; i < allFeedGroups.size(); i++) {
                    FeedGroupInfo item = allFeedGroups.get(i);
                    if (item.teamId == event.feedGroup.teamId
                            && item.feedGroupId == event.feedGroup.feedGroupId) {
                        allFeedGroups.remove(i--);
                    }
                }

                // In the team map only the first match is removed, then the method returns after a
                // single tree refresh.
                Set<TeamInfo> teams = groupsByTeam.keySet();
                for (TeamInfo team : teams) {
                    if (team.index == event.feedGroup.teamId) {
                        ArrayList<FeedGroupInfo> items = groupsByTeam.get(team);
                        for (int i = 0; i < items.size(); i++) {
                            FeedGroupInfo item = items.get(i);
                            if (item.feedGroupId == event.feedGroup.feedGroupId) {
                                items.remove(i);
                                treeAdapter.notifyDataSetChanged();
                                return;
                            }
                        }
                    }
                }
            }
        }
        else if (event.eventType.equals("feedgroup.join") || event.eventType.equals("feedgroup.autojoin")) {
            long teamId = event.feedGroup.teamId;
            switch (mode) {
                case 5:
                case 2:
                    loadTeamFeeds(teamInfo);
                    break;
                default: {
                    FeedGroupPresenter feedPresenter = presenter;
                    // Fetches the groups of the team that was joined, then ParentFolderAddAction
                    // applies them on the main thread.
                    Maybe maybe = feedPresenter.feedGroupRepository.getFeedGroupsFromNetwork(teamId)
                            .compose(SchedulerProvider.MAYBE_MAIN_THREAD());
                    Disposable disposable = SubscribersKt.subscribeBy(maybe, AddFeedGroupsErrorHandler.INSTANCE,
                            AddFeedGroupsCompleteHandler.INSTANCE, new ParentFolderAddAction(feedPresenter));
                    feedPresenter.disposables.add(disposable);
                    break;
                }
            }
        }
        else if (event.eventType.equals("feedgroup.config")) {
            // Re-fetches the single configured group and passes it to FeedGroupInfoHandler.
            FeedGroupPresenter feedPresenter = presenter;
            long feedGroupId = event.feedGroup.feedGroupId;
            Single single = feedPresenter.feedGroupRepository.getFeedGroupFromNetwork(feedGroupId)
                    .compose(SchedulerProvider.SINGLE_MAIN_THREAD());
            Disposable disposable = SubscribersKt.subscribeBy(single, ReplaceFeedGroupErrorHandler.INSTANCE,
                    new FeedGroupInfoHandler(feedPresenter));
            feedPresenter.disposables.add(disposable);

        }
        else if (event.eventType.equals("user.approval")) {
            // Refreshes only when the current user is among the users named in the event.
            if (event.user.users.contains(sessionStore.getUserId())) {
                refreshTeamData();
            }
        }
        else if (event.eventType.equals("user.exit") || event.eventType.equals("user.block")) {
            // Same check as for approval: only events that include the current user cause a
            // reload.
            if (event.user.users.contains(sessionStore.getUserId())) {
                refreshTeamData();
            }
        }
        else if (event.eventType.equals("feed.feed")) {
            presenter.openFeed(event.feed);
        }
        else if (event.eventType.equals("feedgroup.newfeed")) {
            presenter.onNewFeed(event.feedGroup);
        }
    }

    //-----public, setter, getter-----------------

    public void setChildClickListener(ExpandableListView.OnChildClickListener listener) {
        // Once set, this listener replaces the default group-opening behaviour of onChildClick.
        this.childClickListener = listener;
    }

    public void setItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
