/*
 * Shows the organization tab in two forms: a collapsible tree of teams merged with bookmark
 * groups, and a flat drill-down list of one department or bookmark folder under a path header.
 * Clicks on either form open chat rooms, profiles and bookmark editors. Data is built by RxJava
 * Singles and applied on the main thread, where tree results refill teamGroups and the tree
 * adapter, and drill-down results replace the list adapter's items. Most methods branch on which
 * form is visible. lastDepartmentInfo, currentDepartmentIdx and currentDepth record where the
 * drill-down stands. Many entry points first call cancelPendingTasks, so a newer load or action
 * disposes the older one, and stored per-team collapse state is reapplied after each tree load.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;

import com.dorvira.teamup.custom.AnimatedExpandableListView;
import com.dorvira.teamup.custom.SingleHeaderFooterListView;
import com.dorvira.teamup.custom.TeamUPSearchView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.InitNewsCountInfo;
import com.dorvira.teamup.data.model.ParentInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.bookmark.BookmarkEditActivity;
import com.dorvira.teamup.ui.bookmark.BookmarkPathFinderActivity;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.util.InvalidUserException;
import com.dorvira.teamup.util.TooManyUserException;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import de.greenrobot.event.EventBus;

import retrofit2.HttpException;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/**
 * A single instance is the click, long-click and child-click listener for the tree, the drill-down
 * list and the search list. It also handles events from EventRouter and receives tab callbacks
 * from MainViewActivity once onAttach registers it there.
 */
public class OrganizationFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener,
        ExpandableListView.OnChildClickListener, EventRouter.EventHandler,
        AdapterView.OnItemLongClickListener, MainViewActivity.TabCallback, RowBinder {
    /**
     * After refreshTeams replays the cached tree, it reads this flag, clears it and calls
     * onTabSelected; with the tree visible, that call loads the tree again from its sources.
     */
    public static boolean requestUpdate = false;
    public static OrganizationFragment instance = null;
    public static boolean isCurrentTab = false;
    public CreateRoomUseCase roomCreator;
    public UserBookmarkTree orgRepository;
    public AppDatabase dbHelper;
    public FavoriteStore prefs;
    public OrganizationListAdapter userListAdapter;
    public ArrayList<Object> busItems;
    public OrganizationListAdapter searchAdapter;
    public ProgressDialogHelper progressDialog;
    public DepartmentInfo lastDepartmentInfo;
    public MenuItem searchMenuItem;
    public TeamUPSearchView searchView;
    public FrameLayout organization;
    public SingleHeaderFooterListView userList;
    public AnimatedExpandableListView userList_tree;
    /**
     * Created in onActivityCreated and given to the tree adapter as the same instance. Later loads
     * clear and refill it in place, and its insertion order is the tree's group order, which
     * applyGroupExpansion relies on when it counts keys into group positions.
     */
    public HashMap<TeamInfo, List<Object>> teamGroups;
    public OrganizationTreeListAdapter treeAdapter;
    public LinearLayout treeProgress;
    public ListView searchList;
    public TextView path;
    public View pathHeader;
    public ExpandableListView.OnChildClickListener onChildClickListener;
    public AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Sends the colleague-search analytics event each time the search field gains focus, but only
     * when a tracker is available.
     */
    public View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                Tracker tracker = Analytics.getTracker();
                if (tracker != null) {
                    StringBuilders.sendEvent("05_Search", "0501_Search", "050101_Colleagues", tracker);
                }
            }
        }
    };
    /**
     * Every change of query text filters inside the tree adapter; a submit is consumed and does
     * nothing further.
     */
    public SearchView.OnQueryTextListener onQueryTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Search results are shown by the tree adapter, so typing switches back from the
            // drill-down list to the tree.
            userList_tree.setVisibility(View.VISIBLE);
            userList.setVisibility(View.GONE);
            treeAdapter.search(newText);
            // restoreExpansion returns early while the adapter is still searching, so it can only
            // reapply the stored collapse state once the adapter has left search mode.
            if (newText.isEmpty()) {
                restoreExpansion();
            }
            // Returning false leaves SearchView to its default handling of the text change.
            return false;
        }
    };

    public TeamRepository orgLoader = null;
    public CompositeDisposable disposables = new CompositeDisposable();
    public ActionListener actionListener = null;
    public CompositeDisposable actionDisposables = new CompositeDisposable();
    public ApiClient apiClient = null;
    public UserInfoRepository dataSource = null;
    public GetUserBookmarks sourceProvider = null;
    /**
     * The last merged team-to-children map. loadOrganizationTree and reloadTree store it before
     * delivering their result, refreshTeams replays it without fetching, and it stays null until
     * the first load succeeds.
     */
    public Map<TeamInfo, List<Object>> cachedResponse = null;
    /**
     * Index of the department or bookmark folder last opened; a negative value means a bookmark
     * node, which confirmDelete uses to find the folder in bookmarkCache.
     */
    public long currentDepartmentIdx = 0L;
    /**
     * Slash-delimited path of the open bookmark folder, "/" at the tree root; confirmDelete uses
     * it as the key into UserBookmarkCache.cachedMap. For example, folder Work inside Team gives
     * "/Team/Work/".
     */
    public String currentDepth = "/";
    public AppPreferences sessionManager = AppPreferences.getInstance();
    /**
     * One-shot flag set by onActivityResult before reloadTree hides the tree. The next
     * onTabSelected that finds the tree hidden clears it instead of reloading lastDepartmentInfo.
     */
    public boolean skipGetOrganization = false;

    public final void resetSearch() {
        // Does nothing until setupSearch has supplied the search view, nor while the search holds
        // no query (a search just opened, e.g. by the assist key, stays open when the tree loads).
        if (searchView == null || searchView.getQuery().length() == 0) return;

        // Collapsing the action view can change the query text, which would reach
        // onQueryTextChange and switch the visible list. The listeners are therefore detached
        // around the collapse, and the adapter's filter is cleared directly instead.
        searchView.setOnQueryTextFocusChangeListener(null);
        searchView.setOnQueryTextListener(null);
        searchMenuItem.collapseActionView();

        // reset previous searched result.
        treeAdapter.search("");

        // Reattached here so later typing filters the tree again.
        searchView.setOnQueryTextFocusChangeListener(onFocusChangeListener);
        searchView.setOnQueryTextListener(onQueryTextListener);
    }

    /**
     * Rebuilds the tree from cachedResponse without touching the network, falling back to
     * onTabSelected when nothing has been cached yet. It does not call resetSearch, so an open
     * search keeps its query.
     */
    public final void refreshTeams() {
        cancelPendingTasks();

        if(cachedResponse == null) {
            onTabSelected();
        } else {
            // Runs the same collapse-default pass as the loaders over the cached map. The
            // subscriber changes views, so it depends on the ioToMain transformer to deliver on
            // the main thread.
            Disposable sub = Single.fromCallable(() -> cachedResponse)
                    .doOnSuccess((map) -> {
                        // order counts keys in map order. With no stored collapse state, the
                        // second key (order 1) is stored as expanded. Every key but the first then
                        // takes its stored state, and the first key takes it only when bookmarks
                        // are shown. Keys [K0, K1, K2] with nothing stored: K1 is saved as not
                        // collapsed, and K1 and K2 read back their states.
                        int order = 0;
                        for (TeamInfo team : map.keySet()) {
                            if (!treeAdapter.isSearching()) {
                                if (order == 1 && !prefs.hasCollapseState()) {
                                    prefs.setCollapsed(team.index, false);
                                }
                            }
                            if (sessionManager.isShowBookmark() || order != 0) {
                                team.selected = prefs.isCollapsed(team.index);
                            }
                            order++;
                        }
                    })
                    .compose(SchedulerProvider.ioToMain())
                    .subscribe( team -> {
                        // Back at the tree root, so the bookmark path is reset and no department
                        // is remembered for onTabSelected.
                        currentDepth = "/";
                        teamGroups.clear();
                        teamGroups.putAll(team);
                        treeAdapter.setTeams(teamGroups);
                        treeAdapter.notifyDataSetChanged();

                        //list visibility
                        userList_tree.setVisibility(View.VISIBLE);
                        userList.setVisibility(View.GONE);
                        treeProgress.setVisibility(View.GONE);

                        lastDepartmentInfo = null;
                        //expansion
                        restoreExpansion();
                        // The request is honoured only after the cached tree is on screen, so the
                        // user sees the old tree while the fresh load runs.
                        if(requestUpdate) {
                            requestUpdate = false;
                            onTabSelected();
                        }
                    }, Throwable::printStackTrace);

            disposables.add(sub);
        }
    }

    /**
     * Fetches teams, then each team's users, and groups the users by team. It zips that with the
     * user's bookmark groups, applies collapse defaults, caches the map and shows it as the tree.
     * Errors are only printed, and the tree keeps whatever it showed before.
     */
    public final void loadOrganizationTree() {
        cancelPendingTasks();
        Single<Map<TeamInfo,List<Object>>> bookmarks = orgRepository.getUserBookmarkGroup(sourceProvider);
        // getTeamUsers needs the team list and groupByTeam needs both lists, so the calls are
        // nested flatMaps that keep the team list in scope.
        Single<Map<TeamInfo,List<Object>>> teamInfos = orgLoader.getTeams()
                .flatMap((list)->
                    orgLoader.getTeamUsers(list)
                    .flatMap((userList)->
                    orgLoader.groupByTeam(list, userList)
                ));

        Disposable sub = orgRepository.zipTeamInfoChildMap(bookmarks, teamInfos)
                .doOnSuccess((map) -> {
                    int order = 0;
                    for (TeamInfo team : map.keySet()) {
                        if (!treeAdapter.isSearching()) {
                            if (order == 1 && !prefs.hasCollapseState()) {
                                prefs.setCollapsed(team.index, false);
                            }
                        }
                        if (sessionManager.isShowBookmark() || order != 0) {
                            team.selected = prefs.isCollapsed(team.index);
                        }
                        order++;
                    }
                    // Stored in doOnSuccess, ahead of delivery, so refreshTeams can replay the
                    // merged result later.
                    cachedResponse = map;
                })
                .compose(SchedulerProvider.ioToMain())
                .subscribe( team -> {
                    // A freshly loaded tree replaces any filtered view, so an open search holding
                    // a query is closed first.
                    resetSearch();
                    currentDepth = "/";
                    teamGroups.clear();
                    teamGroups.putAll(team);
                    treeAdapter.setTeams(teamGroups);
                    treeAdapter.notifyDataSetChanged();

                    //list visibility
                    userList_tree.setVisibility(View.VISIBLE);
                    userList.setVisibility(View.GONE);
                    treeProgress.setVisibility(View.GONE);

                    lastDepartmentInfo = null;
                    //expansion
                    restoreExpansion();
                }, Throwable::printStackTrace);

        disposables.add(sub);
    }

    /**
     * Same pipeline as loadOrganizationTree, but both lists are hidden behind the progress view
     * while it runs. On error the tree is shown again and the spinner hidden, so the screen is not
     * left empty.
     */
    public void reloadTree() {
        cancelPendingTasks();
        userList_tree.setVisibility(View.GONE);
        userList.setVisibility(View.GONE);

        treeProgress.setVisibility(View.VISIBLE);
        Single<Map<TeamInfo,List<Object>>> bookmarks = this.orgRepository.getUserBookmarkGroup(sourceProvider);
        Single<Map<TeamInfo,List<Object>>> teamInfos = this.orgLoader.getTeams()
                .flatMap((teams) -> orgLoader.getTeamUsers(teams)
                        .flatMap((userList) -> orgLoader.groupByTeam(teams, userList)));

        Disposable sub = orgRepository.zipTeamInfoChildMap(bookmarks, teamInfos)
                .doOnSuccess((map) -> {
                    int order = 0;
                    for (TeamInfo team : map.keySet()) {
                        if (!treeAdapter.isSearching()) {
                            if (order == 1 && !prefs.hasCollapseState()) {
                                prefs.setCollapsed(team.index, false);
                            }
                        }
                        if (sessionManager.isShowBookmark() || order != 0) {
                            team.selected = prefs.isCollapsed(team.index);
                        }
                        order++;
                    }
                    cachedResponse = map;
                })
                .compose(SchedulerProvider.ioToMain())
                .subscribe(response -> {
                    resetSearch();
                    currentDepth = "/";
                    teamGroups.clear();
                    teamGroups.putAll(response);
                    treeAdapter.setTeams(teamGroups);
                    treeAdapter.notifyDataSetChanged();

                    // list visibility
                    userList_tree.setVisibility(View.VISIBLE);
                    // Scrolls back to the first group, because the reload may follow a bookmark
                    // change made in another screen.
                    userList_tree.setSelection(0);
                    userList.setVisibility(View.GONE);
                    treeProgress.setVisibility(View.GONE);

                    lastDepartmentInfo = null;
                    // expansion
                    restoreExpansion();
                }, ex -> {
                    ex.printStackTrace();
                    userList_tree.setVisibility(View.VISIBLE);
                    treeProgress.setVisibility(View.GONE);
                });

        disposables.add(sub);
    }

    /**
     * Three cases. With the tree visible, the whole tree is reloaded. With the drill-down list
     * showing, the members of lastDepartmentInfo are reloaded unless skipGetOrganization is set,
     * in which case the flag is only cleared. Bookmark folders, which have negative indices, are
     * not reloaded here.
     */
    @Override
    public void onTabSelected() {
        if (userList_tree.getVisibility() == View.VISIBLE) {
            loadOrganizationTree();
        } else if (!skipGetOrganization) {
            DepartmentInfo departmentInfo = lastDepartmentInfo;
            if (departmentInfo != null) {
                cancelPendingTasks();

                if(departmentInfo.index >= 0) {
                    // getDepartmentMembers is flattened with flatMapSingle, so each emitted member
                    // list is paired with its parent and path and redrawn. observeOn with
                    // delayError true keeps already queued lists from being dropped by a later
                    // error.
                    Disposable sub = orgLoader.getDepartmentMembers(departmentInfo)
                            .flatMapSingle(userList -> orgLoader.getParent(departmentInfo).flatMap(category ->
                                    orgLoader.getPath(departmentInfo).map(teamInfos -> {
                                        // The parent entry goes to position 0 because openListItem
                                        // and onItemClick treat the first item as the "go up" row.
                                        userList.add(0, category);
                                        return new DepartmentPath(teamInfos, userList);
                                    })))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread(), true)
                            .subscribe(orderedDepartmentInfo -> {
                                        path.setText(orderedDepartmentInfo.path);
                                        userListAdapter.setItems(orderedDepartmentInfo.items);
                                        userListAdapter.notifyDataSetChanged();
                                    },
                                    Throwable::printStackTrace);

                    disposables.add(sub);
                }
            }
        } else {
            skipGetOrganization = false;
        }
    }

    /**
     * Scrolls whichever list is visible, checking search, then drill-down, then tree. The scroll
     * is posted so it runs after pending layout, and the fling is stopped before setSelection so
     * momentum does not carry the list away again.
     */
    public void scrollToTop() {
        if (searchList != null && searchList.getVisibility() == View.VISIBLE) {
            searchList.post(new Runnable() {
                @Override
                public void run() {
                    AbsListViewHelper.stopScroll(searchList);
                    searchList.setSelection(0);
                }
            });
        } else if (userList != null && userList.getVisibility() != View.GONE) {
            userList.post(new Runnable() {
                @Override
                public void run() {
                    AbsListViewHelper.stopScroll(userList);
                    userList.setSelection(0);
                }
            });
        } else if (userList_tree != null && userList_tree.getVisibility() != View.GONE) {
            userList_tree.post(new Runnable() {
                @Override
                public void run() {
                    AbsListViewHelper.stopScroll(userList_tree);
                    userList_tree.setSelection(0);
                }
            });
        }
    }

    /**
     * Returns false when it handled the press itself and true when it did nothing. An open search
     * is collapsed first; otherwise a visible drill-down list goes up one level through its parent
     * row at index 0.
     */
    public boolean handleBackPressed() {
        if (searchView != null && !searchView.isIconified()) {
            searchMenuItem.collapseActionView();
            return false;
        }
        if (userList.getVisibility() == View.VISIBLE) {
            cancelPendingTasks();
            openListItem(0);
            return false;
        }
        return true;
    }

    /**
     * Reapplies stored expansion only when the adapter is not searching, so search-driven
     * expansion is left alone.
     */
    public final void restoreExpansion(){
        if(treeAdapter.isSearching()) return;
        applyGroupExpansion();
    }

    /**
     * Group position i follows teamGroups' key order, because the tree adapter was given that same
     * map. selected means collapsed: keys [A(selected), B] collapse group 0 and expand group 1.
     */
    public final void applyGroupExpansion() {
        int i = 0;
        for(TeamInfo t : teamGroups.keySet()) {
            if(t.selected) {
                userList_tree.collapseGroup(i);
            } else {
                userList_tree.expandGroup(i);
            }
            i += 1;
        }
    }

    public final void openListItem(int position) {
        // The row at this position is taken to be a ParentInfo, which only the "up" row at index 0
        // is. Its index decides where to go: 0 returns to the tree, a negative index is a bookmark
        // folder, and a positive index is an organization department.
        DepartmentInfo clicked = (ParentInfo)this.userListAdapter.items.get(position);
        long index = clicked.index;
        // Index 0 is the root, so the cached tree is replayed rather than fetched again.
        if(index == 0) {
            currentDepth = "/";
            refreshTeams();
        } else {
            if(index < 0) {
                // For a bookmark row the up target is the node's parent. If the parent is not in
                // bookmarkCache, the folder is top-level and the tree is shown instead. Example:
                // row (index -5, parent -2) with -2 cached opens folder -2.
                BookmarkNode parent = this.orgRepository.bookmarkCache.get(clicked.parentIndex);
                if(parent == null) {
                    refreshTeams();
                } else {
                    openDepartment(new DepartmentInfo(parent.index, parent.parentIndex));
                }
            } else {
                // A plain DepartmentInfo is built from the row's fields before opening, rather
                // than passing the ParentInfo row itself.
                DepartmentInfo parrent = new DepartmentInfo();
                parrent.teamIndex = clicked.teamIndex;
                parrent.index = clicked.index;
                parrent.parentIndex = clicked.parentIndex;
                parrent.name = clicked.name;
                openDepartment(parrent);
            }
        }
    }

    /**
     * Starts a group chat with everyone under a bookmark folder, where the folder is the
     * DepartmentInfo stored in the clicked view's tag. A blocking progress dialog stays up until
     * createChatRoom's doFinally dismisses it, or until the empty-folder alert appears.
     */
    @Override
    public void setRootView(View root) {
        progressDialog = new ProgressDialogHelper(getActivity());
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        DepartmentInfo departmentInfo = (DepartmentInfo)root.getTag();


        //book mark라면
        Disposable sub = Single.fromCallable(() -> {
            // If the folder is missing from bookmarkCache, the list stays empty, and the user gets
            // the no-user alert.
            BookmarkNode departmentNode = orgRepository.bookmarkCache.get(departmentInfo.index);
            long userIndex = dbHelper.getMyIndex();
            List<UserInfo> userInfos = CollectionsKt.emptyList();

            if (departmentNode != null) {
                // distinct drops users bookmarked in more than one subfolder, and the loop drops
                // the signed-in user, so a folder holding only yourself also counts as empty.
                Iterable<UserInfo> users = CollectionsKt.distinct(orgRepository.getUserIndicesInBookmarkNode(departmentNode));
                ArrayList<UserInfo> destination = new ArrayList<>();

                for (Object element : users) {
                    UserInfo userInfo = ((UserInfo) element);
                    if (userInfo.getIndex() != userIndex) {
                        destination.add((UserInfo) element);
                    }
                }

                userInfos = CollectionsKt.toList(destination);
                if(userInfos == null) {
                    userInfos = CollectionsKt.emptyList();
                }
            }

            return userInfos;
        }).compose(SchedulerProvider.ioToMain())
                .subscribe((List<UserInfo> userList) -> {
                    if (userList.size() == 0) {
                        progressDialog.dismiss();
                        AlertDialogBuilder builder = new AlertDialogBuilder(getActivity());
                        builder.setMessage(R.string.error_create_room_no_user);
                        builder.show();
                    } else {
                        // The room's team is taken from the first remaining user, while the
                        // indices of all users are still passed along.
                        long teamIndex = userList.get(0).teamId;
                        ArrayList<Long> userIndices = new ArrayList<>(userList.size());
                        Iterator<UserInfo> iterator = userList.iterator();
                        while (iterator.hasNext()) {
                            userIndices.add(iterator.next().getIndex());
                        }

                        createChatRoom(teamIndex, userIndices, OrganizationFragment.this.progressDialog);
                    }
                }, Throwable::printStackTrace);

        actionDisposables.add(sub);
    }

    /**
     * Starts a one-to-one chat with the tapped user without a progress dialog; tapping yourself
     * does nothing.
     */
    @Override
    public void setUser(final UserInfo userInfo) {
        long userId = dbHelper.getMyIndex();
        if(userInfo.getIndex() != userId) {
            long unique = userInfo.getTeamId();

            ArrayList<Long> userIndices = new ArrayList<Long>();
            userIndices.add(userInfo.getIndex());
            this.createChatRoom(unique, userIndices, null);
        }
    }

    /**
     * Creates a room and opens ChatActivity on success. The subscription joins actionDisposables,
     * so any later cancelPendingTasks disposes it, and doFinally dismisses the given dialog on
     * success, error or disposal alike.
     */
    public final void createChatRoom(final long teamIndex, final List<Long> userIndices, final ProgressDialogHelper dialog) {
        cancelPendingTasks();
        Disposable sub = this.roomCreator.execute(new CreateRoomUseCase.Params(teamIndex, userIndices, null))
                .compose(SchedulerProvider.ioToMain())
                .doFinally(() -> {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                })
                .subscribe((info) -> {
                    startActivity(ChatActivity.newIntent(getActivity(), info, true, 1, 872415232));
                }, ex -> {
                    // When some invitees are invalid, they are subtracted and the user may retry
                    // with the rest. Example: inviting [4, 7, 9] with 7 invalid offers a retry
                    // with [4, 9], and with all three invalid only a toast is shown.
                    if (ex instanceof InvalidUserException) {
                        Collection<Long> invite2 = CollectionsKt.minus(userIndices, ((InvalidUserException) ex).getInvalidUsers());
                        if (invite2.isEmpty()) {
                            Toast.makeText(getContext(), R.string.error_invite_user, 0).show();
                        } else {
                            // The retry calls this method again, so the retried request gets the
                            // same error handling, including another round of removing invalid
                            // users.
                            Function0<Unit> retry = () -> {
                                createChatRoom(teamIndex, new ArrayList<>(invite2), dialog);
                                return Unit.INSTANCE;
                            };
                            AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
                            builder.setMessage(R.string.error_invite_retry);
                            builder.setNegativeButton(R.string.dialog_cancel, null);
                            builder.setPositiveButton(R.string.dialog_confirm, v -> retry.invoke());
                            builder.show();
                        }
                    } else if (ex instanceof TooManyUserException) {
                        // The server's limit is formatted into the message, which is shown as the
                        // dialog title.
                        int maxUserCount = ((TooManyUserException) ex).getMaxUserCount();
                        String message = String.format(getResources().getString(R.string.error_exceed_max_invite_user), maxUserCount);
                        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
                        builder.title = message;
                        builder.show();
                    } else if (ex instanceof HttpException) {
                        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
                        builder.setMessage(R.string.occur_error);
                        builder.show();
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
                        builder.setMessage(R.string.occur_error);
                        builder.show();
                    }
                });

        actionDisposables.add(sub);
    }

    /**
     * After confirmation, a fresh bookmark cache is built from sourceProvider and edited. The
     * whole tree is serialized as an array of {path, users: [{team_idx, user_idx}]} and posted in
     * one request. On success, either the tree is reloaded or the visible list is patched in
     * place.
     */
    public final void confirmDelete(final Object obj) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.title = getString(R.string.delete_bookmark_dialog_title);
        builder.message = getString(R.string.delete_bookmark_dialog_content);
        builder.setPositiveButton(R.string.dialog_confirm, (view)-> {
            if (obj instanceof UserInfo) {
                UserInfo userInfo = (UserInfo)obj;
                OrganizationFragment.this.progressDialog = new ProgressDialogHelper(getActivity());
                OrganizationFragment.this.progressDialog.showMessage("", R.string.please_wait);
                // A new cache is built for each deletion, so the posted tree comes from freshly
                // fetched bookmark data rather than from the cache the UI is drawing.
                UserBookmarkCache cachedTree = new UserBookmarkCache();

                Disposable sub = cachedTree.initBookmarkCache(sourceProvider).subscribeOn(Schedulers.io()).subscribe(() -> {
                    // The user is removed from the folder keyed by currentDepth, at the position
                    // of the first entry with the same index.
                    List<UserInfo> userInfos = cachedTree.cachedMap.get(currentDepth).users;
                    int idx = 0;
                    for (UserInfo childUserInfo : userInfos) {
                        if (childUserInfo.getIndex() == userInfo.getIndex()) {
                            break;
                        }
                        idx += 1;
                    }
                    userInfos.remove(idx);

                    // Every remaining path is re-sent, including untouched ones, because the post
                    // replaces the stored bookmark tree as a whole.
                    JsonArray source = new JsonArray();
                    for (String key : cachedTree.cachedMap.keySet()) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("path", key);
                        JsonArray userIndices = new JsonArray();
                        for (UserInfo ui : cachedTree.cachedMap.get(key).users) {
                            JsonObject user = new JsonObject();
                            user.addProperty("team_idx", ui.getTeamId());
                            user.addProperty("user_idx", ui.getIndex());
                            userIndices.add(user);
                        }
                        entry.add("users", userIndices);
                        source.add(entry);
                    }
                    OrganizationFragment.this.apiClient.postUserBooks(source.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                // With the tree visible, it is simply reloaded; otherwise the open
                                // folder is patched locally to avoid a refetch.
                                if(userList_tree.getVisibility() == View.VISIBLE) {
                                    loadOrganizationTree();
                                } else {
                                    List<UserInfo> userInfos2 = OrganizationFragment.this.orgRepository.bookmarkCache.get(currentDepartmentIdx).users;
                                    int idx2 = 0;
                                    for (UserInfo childUserInfo : userInfos2) {
                                        if (childUserInfo.getIndex() == userInfo.getIndex()) {
                                            break;
                                        }
                                        idx2 += 1;
                                    }
                                    userInfos2.remove(idx2);
                                    // Offset by one for the parent row at position 0 of the
                                    // adapter's items, and checkedPositions is edited at the same
                                    // position so it stays aligned with items.
                                    userListAdapter.items.remove(idx2 + 1);
                                    userListAdapter.checkedPositions.remove(idx2 + 1);
                                    userListAdapter.notifyDataSetChanged();
                                }
                                OrganizationFragment.this.progressDialog.dismiss();
                            }, ex -> {
                                OrganizationFragment.this.progressDialog.dismiss();
                                Toast.makeText(getContext(), R.string.occur_error, 0).show();
                            });
                }, ex -> OrganizationFragment.this.progressDialog.dismiss());

                actionDisposables.add(sub);

            } else if (obj instanceof DepartmentInfo) {
                DepartmentInfo departmentInfo = (DepartmentInfo) obj;
                OrganizationFragment.this.progressDialog = new ProgressDialogHelper(getActivity());
                OrganizationFragment.this.progressDialog.showMessage("", R.string.please_wait);
                UserBookmarkCache cachedTree = new UserBookmarkCache();

                Disposable sub = cachedTree.initBookmarkCache(sourceProvider).subscribeOn(Schedulers.io()).subscribe(() -> {
                    // Removes the folder and every folder below it. Example: with currentDepth
                    // "/A/" and name "B", keys "/A/B/" and "/A/B/C/" go, while "/A/BC/" stays
                    // because of the trailing slash.
                    String name = currentDepth + departmentInfo.name + "/";
                    // The keys are copied first so entries can be removed while iterating.
                    for (String key : new ArrayList<String>(cachedTree.cachedMap.keySet())) {
                        if (key.startsWith(name)) {
                            cachedTree.cachedMap.remove(key);
                        }
                    }
                    JsonArray source = new JsonArray();
                    for (String key2 : cachedTree.cachedMap.keySet()) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("path", key2);
                        JsonArray userIndices = new JsonArray();
                        for (UserInfo ui : cachedTree.cachedMap.get(key2).users) {
                            JsonObject user = new JsonObject();
                            user.addProperty("team_idx", ui.getTeamId());
                            user.addProperty("user_idx", ui.getIndex());
                            userIndices.add(user);
                        }
                        entry.add("users", userIndices);
                        source.add(entry);
                    }
                    OrganizationFragment.this.apiClient.postUserBooks(source.toString())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(() -> {
                                if(userList_tree.getVisibility() == View.VISIBLE) {
                                    loadOrganizationTree();
                                } else {
                                    int idx2 = 0;
                                    for (Object item : userListAdapter.items) {
                                        if (item instanceof DepartmentInfo && ((DepartmentInfo) item).name == departmentInfo.name) {
                                            break;
                                        }
                                        idx2 += 1;
                                    }
                                    OrganizationFragment.this.userListAdapter.items.remove(idx2);
                                    OrganizationFragment.this.userListAdapter.checkedPositions.remove(idx2);
                                    OrganizationFragment.this.userListAdapter.notifyDataSetChanged();
                                    // Also drops the folder from its parent node's children in
                                    // bookmarkCache, so reopening the parent from the cache no
                                    // longer lists it.
                                    OrganizationFragment.this.orgRepository.bookmarkCache.get(departmentInfo.parentIndex).children.remove(departmentInfo.name);
                                }
                                OrganizationFragment.this.progressDialog.dismiss();
                            }, ex -> {
                                OrganizationFragment.this.progressDialog.dismiss();
                                Toast.makeText(getContext(), R.string.occur_error, 0).show();
                            });
                }, ex -> OrganizationFragment.this.progressDialog.dismiss());

                OrganizationFragment.this.actionDisposables.add(sub);
            }
        });
        // Cancel closes the dialog without changing anything.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        builder.show();
    }

    /** Offline: the action can't run, and the user is told so. */
    @Override
    public void dismiss() {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setMessage(R.string.network_no_connected_error);
        builder.show();
    }

    /**
     * Starts a group chat with everyone in an organization department. The DepartmentInfo in the
     * view's tag is read on a plain background thread, and the result is posted back through
     * runOnUiThread.
     */
    @Override
    public void attachView(final View view) {
        progressDialog = new ProgressDialogHelper(getActivity());
        progressDialog.setTitle("");
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        final Thread UserInfasThread = new Thread((Runnable)new Runnable() {
            public void run() {
                DepartmentInfo departmentInfo = (DepartmentInfo)view.getTag();
                List<Long> userIds = dbHelper.getUserIndices(departmentInfo);
                // Long.valueOf forces List.remove(Object), which removes the signed-in user's
                // index as a value; a bare long would pick remove(int) and remove by position.
                userIds.remove(Long.valueOf(dbHelper.getMyIndex()));
                getActivity().runOnUiThread((Runnable)new Runnable() {
                    public void run() {
                        if (userIds.size() == 0) {
                            OrganizationFragment.this.progressDialog.dismiss();
                            AlertDialogBuilder builder = new AlertDialogBuilder(OrganizationFragment.this.getActivity());
                            builder.setMessage(R.string.error_create_room_no_user);
                            builder.show();
                        } else {
                            OrganizationFragment.this.createChatRoom(departmentInfo.teamIndex, userIds, OrganizationFragment.this.progressDialog);
                        }
                    }
                });
            }
        });
        UserInfasThread.start();
    }

    /**
     * A negative index means a bookmark folder, drawn synchronously from bookmarkCache. Any other
     * index is an organization department, loaded asynchronously through orgLoader together with
     * its parent and path. Both paths end with the drill-down list shown and the tree hidden.
     */
    public final void openDepartment(DepartmentInfo departmentInfo) {
        cancelPendingTasks();
        currentDepartmentIdx = departmentInfo.index;
        if(currentDepartmentIdx < 0) {

            Pair<Long, Long> result = new Pair<Long, Long>(currentDepartmentIdx, departmentInfo.parentIndex);
            Map<Long, BookmarkNode> cache = this.orgRepository.bookmarkCache;
            BookmarkNode bookmarkNode = cache.get(departmentInfo.index);

            // If the folder is not cached, nothing changes on screen apart from the cancelled
            // tasks.
            if(bookmarkNode != null) {
                long second = result.second;
                // Label of the up row: the parent node's name, or the favorites label when the
                // parent is not a cached node.
                String name = (cache.get(result.second) == null) ? getResources().getString(R.string.favorite) : cache.get(result.second).name;

                TextView path1 = this.path;
                Map<Long, BookmarkNode> cache2 = this.orgRepository.bookmarkCache;
                StringBuilder sb = new StringBuilder();
                // Walks from the folder up while indices stay negative, prepending each name.
                // Work(-3) under Team(-1) gives " > Team > Work", and adding the favorites label L
                // in front gives "L > Team > Work".
                for (BookmarkNode node = bookmarkNode; node != null && node.index < 0; node = cache2.get(node.parentIndex)) {
                    sb.insert(0, " > " + node.name);
                }
                sb.insert(0, getResources().getString(R.string.favorite));

                // Turns the displayed path into currentDepth by cutting everything up to the first
                // "/". "L > Team > Work" becomes "L/Team/Work", then "Team/Work", then
                // "/Team/Work/".
                String parsePath = sb.toString().replace(" > ", "/");
                int Idx = parsePath.indexOf("/");
                String changePath = parsePath.substring(Idx + 1);
                currentDepth = "/" + changePath + "/";

                path1.setText(sb.toString());
                // The up row carries the folder's own index with its parent as parentIndex;
                // openListItem follows parentIndex to go up.
                ParentInfo category2 = new ParentInfo();
                category2.index = departmentInfo.index;
                category2.name = name;
                category2.parentIndex = second;
                List<Object> listItems = new ArrayList<Object>();
                listItems.add(category2);
                listItems.addAll(orgRepository.mapBookmarkNodeToUIList(bookmarkNode));

                userListAdapter.items = listItems;
                // Old checked positions referred to the previous list.
                userListAdapter.checkedPositions.clear();
                userListAdapter.notifyDataSetChanged();
                userList.setSelection(0);
                lastDepartmentInfo = departmentInfo;

                // Leaving the tree closes any open search, because search results live in the tree
                // adapter.
                resetSearch();
                organization.setVisibility(View.VISIBLE);
                userList.setVisibility(View.VISIBLE);
                userList_tree.setVisibility(View.GONE);
            }
        } else {
            Disposable sub = this.orgLoader.getParent(departmentInfo)
                    .flatMap(category -> this.orgLoader.getDepartmentItems(departmentInfo)
                            .flatMap(userList -> this.orgLoader.getPath(departmentInfo).map(teamInfos -> {
                                // The parent is prepended so the list starts with its "go up" row.
                                userList.add(0, category);
                                return new DepartmentPath(teamInfos, userList);
                            })))
                    .compose(SchedulerProvider.ioToMain())
                    .subscribe(orderedDepartmentInfo -> {
                        this.path.setText(orderedDepartmentInfo.path);
                        this.userListAdapter.setItems(orderedDepartmentInfo.items);
                        this.userListAdapter.notifyDataSetChanged();
                        userList.setSelection(0);
                        lastDepartmentInfo = departmentInfo;
                        resetSearch();
                        organization.setVisibility(View.VISIBLE);
                        userList.setVisibility(View.VISIBLE);
                        userList_tree.setVisibility(View.GONE);

                        // With the list now visible, this reloads the members of the department
                        // just opened, unless skipGetOrganization is set.
                        onTabSelected();
                    }, Throwable::printStackTrace);
            this.disposables.add(sub);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment instance is retained across configuration changes, so the repositories and
        // state fields survive while views are rebuilt in onActivityCreated.
        setRetainInstance(true);
        apiClient = ApiClient.getInstance();
        dbHelper = AppDatabase.getInstance();
        SettingsStore settingsStore = SettingsStore.INSTANCE;
        prefs = FavoriteStore.getInstance();
        orgLoader = new TeamRepository(ApiClient.getInstance(), dbHelper);
        actionListener = new UserPresenter(this);
        roomCreator = new CreateRoomUseCase(RoomRepository.getInstance());
        dataSource = new UserInfoRepository(getContext(), apiClient, dbHelper);
        sourceProvider = new GetUserBookmarks(apiClient, dataSource);
        orgRepository = new UserBookmarkTree(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_list_view, container, false);
    }

    /**
     * Binds views and adapters for a newly created view hierarchy. The path header sits above the
     * drill-down list, which is why list click handlers subtract one from the position.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getView().findViewById(R.id.toolbar).setVisibility(View.GONE);
        treeProgress = (LinearLayout) getView().findViewById(R.id.loading_progress);
        organization = (FrameLayout) getView().findViewById(R.id.userList_container);

        userList = (SingleHeaderFooterListView) getView().findViewById(R.id.userList);

        userList_tree = (AnimatedExpandableListView)getView().findViewById(R.id.userList_tree);
        userList_tree.setVisibility(View.VISIBLE);

        searchList = (ListView)getView().findViewById(R.id.searchUserList);
        pathHeader = getActivity().getLayoutInflater().inflate(R.layout.organization_path_header, null, false);
        path = (TextView) pathHeader.findViewById(R.id.organization_path);

        // A new map is created per view hierarchy and handed to the new tree adapter below.
        teamGroups = new LinkedHashMap<TeamInfo, List<Object>>();
        busItems = new ArrayList<Object>();

        if (userList.getAdapter() == null) {
            this.treeAdapter = new OrganizationTreeListAdapter(getActivity(), teamGroups);
            this.treeAdapter.itemClickListener = this;
            this.userList_tree.setAdapter(this.treeAdapter);
            this.userList_tree.setOnChildClickListener(this);
            this.userList_tree.setOnItemLongClickListener(this);


            this.userListAdapter = new OrganizationListAdapter(getActivity());
            this.userListAdapter.clickListener = this;
            // The header is added before setAdapter, which older ListView versions require; the
            // empty footer is not selectable.
            userList.addHeaderView(pathHeader);
            userList.setAdapter(this.userListAdapter);
            userList.setOnItemClickListener(this);
            userList.setOnItemLongClickListener(this);
            userList.addFooterView(new View(getActivity()), null, false);
        } else {
            this.userListAdapter.notifyDataSetChanged();
        }
        if (searchList.getAdapter() == null) {
            this.searchAdapter = new OrganizationListAdapter(getActivity());
            this.searchAdapter.setItems(busItems);
            this.searchAdapter.clickListener = this;
            searchList.setAdapter(this.searchAdapter);
            // The search list has a footer but no header, so its click positions index busItems
            // directly.
            searchList.addFooterView(new View(getActivity()));
            searchList.setOnItemClickListener(this);
            searchList.setOnItemLongClickListener(this);
        } else {
            this.searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Supplied by the host menu. It attaches the search listeners; until this runs, resetSearch
     * has no search view to act on.
     */
    public void setupSearch(MenuItem menuItem, TeamUPSearchView searchView) {
        this.searchMenuItem = menuItem;
        this.searchView = searchView;
        searchView.setOnQueryTextFocusChangeListener(onFocusChangeListener);
        searchView.setOnQueryTextListener(onQueryTextListener);
        // The "expand_search" argument opens the search once; it is then cleared so a later
        // setupSearch on the same arguments does not reopen it.
        if (getArguments() != null && getArguments().getBoolean("expand_search", false)) {
            this.searchMenuItem.expandActionView();
            getArguments().putBoolean("expand_search", false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The path finder is reset for every result, whatever the request code.
        BookmarkPathFinderActivity.Companion.reset();
        // For request 1526 with RESULT_OK, skipGetOrganization stops an intervening onTabSelected
        // from reloading the old department while reloadTree rebuilds the tree.
        if (requestCode == 1526) {
            // On any other result the tree is left as it is.
            if (resultCode == Activity.RESULT_OK) {
                skipGetOrganization = true;
                reloadTree();
            }
        }
    }

    @Override
    public void onNewsCountChanged(InitNewsCountInfo info){}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MainViewActivity host receives this fragment as its user-list callback.
        if (context instanceof MainViewActivity) {
            ((MainViewActivity)context).setUserListCallback(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both subscription groups and empties the shared tree map; with the instance
        // retained, this runs when the fragment is finally destroyed.
        cancelPendingTasks();
        teamGroups.clear();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        cancelPendingTasks();
        // The type decides whether the child is opened as a department, treated as the root row or
        // handed on as a user.
        int type = treeAdapter.getItemType(groupPosition, childPosition);
        Object obj = treeAdapter.getChild(groupPosition, childPosition);
        // item types reported by the tree adapter: 0 and 2 are departments, 1 and 3 are users
        switch (type) {
            // Opening a regular department turns bookmark mode off; bookmarkMode later decides the
            // long-click label and whether a flip deletes or adds a bookmark.
            case 0:
                userListAdapter.bookmarkMode = false;
                openDepartment((DepartmentInfo) obj);
                break;
            case 2:
                userListAdapter.bookmarkMode = true;
                openDepartment((DepartmentInfo) obj);
                break;
            // This type value opens the parent row at index 0 of the drill-down items.
            case R.id.organization_parent_item_root:
                openListItem(0);
                return false;
            case 1:
            case 3:
                // An externally set listener takes precedence over the presenter for user taps.
                if(onChildClickListener != null) {
                    onChildClickListener.onChildClick(parent, v, groupPosition, childPosition, id);
                } else {
                    ((UserPresenter) actionListener).onUserClicked((UserInfo) obj);
                }
                break;
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        cancelPendingTasks();

        // Each row's view tag holds its view holder, which identifies the row kind.
        final Object obj = view.getTag();
        if (adapterView == userList) {
            if (obj instanceof ParentViewHolder) {
                // Positions in userList include the path header at 0, so adapter items are at
                // position - 1.
                openListItem(position - 1);
            } else if (obj instanceof DepartmentItemViewHolder) {
                openDepartment((DepartmentInfo) userListAdapter.getItem(position - 1));
            } else if (obj instanceof UserViewHolder) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapterView, view, position, id);
                } else {
                    ((UserPresenter) actionListener).onUserClicked((UserInfo) userListAdapter.getItem(position - 1));
                }
            }
        } else {
            // The search list has no header, so its position indexes busItems as is.
            if(obj instanceof DepartmentItemViewHolder) {
                openDepartment((DepartmentInfo) busItems.get(position));
            } else if (obj instanceof UserViewHolder) {
                ((UserPresenter) actionListener).onUserClicked((UserInfo) busItems.get(position));
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

        // In the tree, the adapter runs the bookmark flip animation itself. Returning true
        // consumes the long press, so no click follows it.
        if(adapterView == userList_tree) {
            final Object obj = view.getTag();
            if (obj instanceof UserViewHolder) {
                UserViewHolder userViewHolder = (UserViewHolder)obj;
                treeAdapter.animateUserBookmark(userViewHolder, id, dbHelper.getMyIndex());
                return true;
            } else if (obj instanceof OrganizationGroupViewHolder) {
                OrganizationGroupViewHolder groupViewHolder = (OrganizationGroupViewHolder) obj;
                treeAdapter.animateDepartmentBookmark(groupViewHolder, id);
                return true;
            }
            return false;
        }

        final Object obj = view.getTag();
        if (obj instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) obj;
            OrganizationListAdapter adapter = this.userListAdapter;
            // The row id is used as the index into the adapter's items.
            int itemPosition = (int) id;
            long myIndex = dbHelper.getMyIndex();
            // the signed-in user cannot be bookmarked
            if (((UserInfo) adapter.items.get(itemPosition)).getIndex() != myIndex) {
                // In bookmark mode the flip offers removal; otherwise it offers adding a bookmark.
                if (adapter.bookmarkMode) {
                    userViewHolder.bookmarkLabel.setText(adapter.context.getResources().getString(R.string.cancel_favorite));
                } else {
                    userViewHolder.bookmarkLabel.setText(adapter.context.getResources().getString(R.string.add_bookmark));
                }
                Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.flip_to_middle);
                animation.setAnimationListener(new UserFlipAnimationListener(adapter, userViewHolder, itemPosition));
                userViewHolder.flipView.startAnimation(animation);
            }
            return true;
        } else if (obj instanceof OrganizationGroupViewHolder) {

            final OrganizationGroupViewHolder groupViewHolder = (OrganizationGroupViewHolder) obj;
            OrganizationListAdapter adapter = this.userListAdapter;
            int itemPosition = (int) id;
            // Department rows change their label only in bookmark mode, and they have no self
            // check.
            if (adapter.bookmarkMode) {
                groupViewHolder.bookmarkLabel.setText(adapter.context.getResources().getString(R.string.cancel_favorite));
            }
            Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.flip_to_middle);
            animation.setAnimationListener(new DepartmentFlipAnimationListener(adapter, groupViewHolder, itemPosition));
            groupViewHolder.flipView.startAnimation(animation);
            return true;
        }
        return false;
    }

    /**
     * Dispatches on the clicked view's id, with the model object carried in the view's tag.
     */
    @Override
    public void onClick(final View v) {
        cancelPendingTasks();
        switch (v.getId()) {
            case R.id.organization_user_item_profile_container: {
                UserInfo userInfo = (UserInfo) v.getTag();
                UserProfileActivity.launch(getContext(), userInfo.getTeamId(), userInfo.getIndex(), userInfo.organizationIndex.longValue());
                break;
            }
            case R.id.edit_bookmark: {
                Intent intent = new Intent(getContext(), BookmarkEditActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.organization_department_item_chat: {
                ((UserPresenter)actionListener).onOrganizationDepartmentChatClicked(v);
                break;
            }
            case R.id.bookmark_organization_department_item_chat: {
                ((UserPresenter)actionListener).onBookmarkOrganizationGroupChatClicked(v);
                break;
            }
            case R.id.organization_group_item_flip_action: {
                DepartmentInfo departmentInfo = (DepartmentInfo)v.getTag();
                if(userList_tree.getVisibility() == View.VISIBLE) {
                    // In the tree, only bookmark state 2 leads to a delete prompt; in the list,
                    // only bookmark mode does.
                    if(treeAdapter.getBookmarkState(departmentInfo) == 2)
                        confirmDelete(departmentInfo);
                } else {
                    if (userListAdapter.bookmarkMode) {
                        confirmDelete(departmentInfo);
                    }
                }

                break;
            }
            case R.id.organization_team_item_expandable_container:
                if(userList_tree.getVisibility() == View.VISIBLE) {
                    TeamInfo team = (TeamInfo)v.getTag();
                    // selected means collapsed. The toggled value drives the group, taken from the
                    // R.id.position tag, and is persisted so later loads restore it.
                    team.selected = !team.selected;
                    int gp = (int) v.getTag(R.id.position);
                    if (team.selected) {
                        userList_tree.collapseGroup(gp);
                    } else {
                        userList_tree.expandGroup(gp);
                    }
                    prefs.setCollapsed(team.index, team.selected);
                }
                break;
            case R.id.organization_user_item_flip_action: {
                Object item_user = v.getTag();
                if(item_user instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo)item_user;
                    if(userList_tree.getVisibility() == View.VISIBLE) {
                        // Three tree states: 0 opens the department stored in the user's
                        // createdAt, 1 starts adding a bookmark, and 2 asks to delete one.
                        if(treeAdapter.getBookmarkState(userInfo) == 0) {
                            userListAdapter.bookmarkMode = false;
                            // A createdAt of 0 means no department to open, so the tree is shown
                            // from cache instead.
                            if(userInfo.createdAt == 0L) {
                                resetSearch();
                                refreshTeams();
                            } else {
                                DepartmentInfo departmentInfo = new DepartmentInfo();
                                departmentInfo.teamIndex = userInfo.getTeamId();
                                departmentInfo.index = userInfo.createdAt;
                                long teamId = userInfo.getTeamId();
                                long departmentIndex = userInfo.createdAt;
                                // Stays -1 when the query throws or finds no row, and the
                                // department still opens with that parent.
                                long parentIndex = -1L;
                                SQLiteDatabase db = dbHelper.db;
                                String[] columns = {"parent"};
                                String[] selectionArgs = {String.valueOf(teamId), String.valueOf(departmentIndex)};
                                Cursor cursor;
                                try {
                                    // Looks up the department's parent by team and department
                                    // index in the local DepartmentInfo table, reading only the
                                    // parent column.
                                    cursor = db.query(false, "DepartmentInfo", columns, "team_index = ? AND idx = ?", selectionArgs,
                                            null, null, null, null);
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                    cursor = null;
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                    cursor = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    cursor = null;
                                }
                                if (cursor != null) {
                                    if (cursor.moveToNext()) {
                                        parentIndex = cursor.getLong(cursor.getColumnIndex("parent"));
                                    }
                                    cursor.close();
                                }
                                departmentInfo.parentIndex = parentIndex;
                                openDepartment(departmentInfo);
                            }
                        } else if(treeAdapter.getBookmarkState(userInfo) == 1) {
                            BookmarkPathFinderActivity.Companion.startAddBookmark(getContext(), userInfo.teamId, userInfo.getIndex());
                        } else if(treeAdapter.getBookmarkState(userInfo) == 2) {
                            confirmDelete(userInfo);
                        }
                    } else {
                        // In the drill-down list, bookmark mode means the user is already
                        // bookmarked, so the action deletes; otherwise it starts adding a
                        // bookmark.
                        if (userListAdapter.bookmarkMode) {
                            confirmDelete(userInfo);
                        } else {
                            BookmarkPathFinderActivity.Companion.startAddBookmark(getContext(), userInfo.teamId, userInfo.getIndex());
                        }
                    }
                }

                break;
            }
        }
    }

    @Override
    public void handle(final EventInfo event) {
        // For user membership events, a full tree reload happens when the affected users include
        // the signed-in user; otherwise onTabSelected refreshes whichever view is showing.
        if (event.eventType.equals("user.approval") ||
                event.eventType.equals("user.exit") ||
                event.eventType.equals("user.block")) {
            if(event.user.users.contains(dbHelper.getMyIndex())) {
                loadOrganizationTree();
            } else {
                onTabSelected();
            }
        } else if (event.eventType.equals("organization.update")) {
            // An organization update only replays the cached tree, and only while the tree is
            // visible.
            if(userList_tree.getVisibility() == View.VISIBLE) {
                refreshTeams();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and removed in onPause, so events reach only a resumed fragment; keeping
        // the pair matched avoids registering twice with EventBus.
        EventRouter.register(OrganizationFragment.class, this);
        EventBus.getDefault().register(this);

        // The tree is redrawn from cache, while a department list is reloaded.
        if(userList_tree.getVisibility() == View.VISIBLE) {
            refreshTeams();
        } else {
            onTabSelected();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering and cancelling here stops loads started while resumed from touching views
        // after the fragment pauses.
        EventRouter.listeners.remove(OrganizationFragment.class);
        EventBus.getDefault().unregister(this);
        cancelPendingTasks();
    }

    /**
     * EventBus delivers posted events to methods named onEvent, and the Object parameter matches
     * any event type. Groups with search matches are expanded first, then the stored state is
     * applied to every group, so a group stored as collapsed ends up collapsed.
     */
    public void onEvent(final Object event) {
        if (treeAdapter != null) {
            // Returns early from nothing: only groups reporting at least one match are expanded.
            for (int i = 0; i < treeAdapter.getGroupCount(); i += 1) {
                if (treeAdapter.getMatchCount(i) > 0) {
                    userList_tree.expandGroup(i);
                }
            }
            treeAdapter.notifyDataSetChanged();
        }
        applyGroupExpansion();
    }

    public final void cancelPendingTasks(){
        // clear disposes the held subscriptions but keeps the composite usable for new ones,
        // unlike dispose.
        if(disposables != null) {
            if (!disposables.isDisposed()) {
                disposables.clear();
            }
        }
        // Action subscriptions are cleared too, so starting a new load also cancels an in-flight
        // room creation or bookmark deletion.
        actionDisposables.clear();
    }
}
