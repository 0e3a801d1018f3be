/*
 * Shows a team's shared files on one screen that moves between several views: a list of feed
 * groups or rooms, the files of one feed group or room, and a team-wide stash list.
 * adapter.viewMode is the shared state that decides which branch each event handler takes. start()
 * picks the team and list to show, either from the jump target or from saved preferences, and the
 * load methods then fetch data through feedApi callbacks or RxJava chains. Those methods fill the
 * adapter and reset paging, selection and menu state. Scrolling appends further pages, using
 * loadedCount as the request offset and totalCount as the last known server total. The loading
 * flag, set by showLoading and cleared by hideLoading, makes several handlers ignore input while a
 * request is running.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.StorageInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.TeamLicenseInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.filecollection.adapter.FileCollectionMenuAdapter;
import com.dorvira.teamup.ui.filecollection.adapter.TeamFileAdapter;
import com.dorvira.teamup.ui.filecollection.filter.FileCollectionFilterActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.util.file.FileDownloadService;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

public class TeamFilePresenter implements FileCollectionPresenter {

    // adapter view modes
    private static final int VIEW_FEED_GROUPS = 0;
    /**
     * These constants are compared with adapter.viewMode, which only the load methods assign.
     * onItemClick instead branches on the adapter's item view types, whose numbers are separate
     * from these.
     */
    private static final int VIEW_ROOMS = 1;
    private static final int VIEW_STASH = 2;
    private static final int VIEW_FEED_GROUP_FILES = 3;
    private static final int VIEW_ROOM_FILES = 4;

    /**
     * Request codes for the storage permission prompt and the filter screen.
     * onRequestPermissionsResult and onActivityResult match results against them.
     */
    private static final int REQUEST_WRITE_STORAGE = 79;
    private static final int REQUEST_FILE_FILTER = 81;

    public FileCollectionView view;

    public TeamFileAdapter adapter;

    public FileCollectionMenuAdapter menuAdapter;

    public Context context;

    /**
     * Built in the constructor from api and roomRepository. It supplies the team list in start()
     * and the team license that the usage dialog reads.
     */
    public OrgLoader teamRepository;

    public ChatDatabase roomRepository;

    public ApiClient api = ApiClient.getInstance();

    public CompositeDisposable disposables;

    /**
     * Index of the team whose stash is listed and whose storage usage is queried. The jump
     * constructors, the stash branch of start(), and both drawer branches of onItemClick set it.
     * It stays 0 until one of them runs.
     */
    public long teamId;

    /**
     * start() opens jumpFeedGroup when it is non-null and otherwise jumpRoom, so jump mode expects
     * exactly one of the two to be given.
     */
    public FeedGroupInfo jumpFeedGroup;

    /**
     * The feed group whose files are listed. It is assigned only after its first page loads, and
     * paging, save-to-cloud, the image viewer and the menu subtitle all read it.
     */
    public FeedGroupInfo feedGroup;

    public RoomInfo jumpRoom;

    /**
     * The room whose files are listed. Like feedGroup, it is assigned only after a successful
     * first-page load in loadRoomFiles.
     */
    public RoomInfo room;

    /**
     * Set from the filter screen's result and sent with every feed group and room file request. An
     * empty string and owner 0 are the values before any filter is chosen.
     */
    public String filterType = "";

    public int filterOwner = 0;

    /**
     * Reloaded from PreferenceStore in start() and after each filter result. Both sort values go
     * into every file request, including stash requests.
     */
    public String sortBy = "";

    public int sortOrder = 1;

    public FeedApi feedApi;

    /**
     * Set when a page comes back empty, which stops onScrolled from asking for more. Each
     * first-page load clears it again.
     */
    public boolean endReached;

    /**
     * totalCount is the server's file count from the last response. loadedCount is the offset for
     * the next page, so after one full first page of 100 files it is 100.
     */
    public long totalCount = 0;

    public long loadedCount = 0;

    /**
     * True between showLoading and hideLoading. onResume, onTabChanged, row clicks, the list
     * action, showGrid and paging all check it so they do not overlap a running request.
     */
    public boolean loading;

    /**
     * The jump constructors switch this to jump mode. In jump mode, the last team and list type
     * are never written to preferences.
     */
    public FileCollectionActivity.Mode mode = FileCollectionActivity.Mode.MODE_TEAMFILE_ROOT;

    /**
     * Records that the user chose grid view, so a load that replaces the adapter contents can
     * apply it again. The list action clears it.
     */
    public boolean gridPending;

    public PreferenceStore prefs = PreferenceStore.getInstance();

    /**
     * The last toast shown. showToast cancels it first so that repeated errors replace one another
     * instead of queueing.
     */
    public Toast toast;

    /**
     * Root-mode constructor. It creates the repositories and the disposable container that every
     * other method relies on, and leaves teamId at 0.
     */
    public TeamFilePresenter(Context context, FileCollectionView view, @NonNull TeamFileAdapter adapter,
                             FileCollectionMenuAdapter menuAdapter) {
        this.context = context;
        this.view = view;
        this.adapter = adapter;
        this.menuAdapter = menuAdapter;

        roomRepository = ChatDatabase.getInstance();
        teamRepository = new OrgLoader(api, roomRepository);
        feedApi = FeedApi.instance;

        disposables = new CompositeDisposable();

        mode = FileCollectionActivity.Mode.MODE_TEAMFILE_ROOT;
    }

    public TeamFilePresenter(Context context, FileCollectionView view, long teamId, FeedGroupInfo feedGroup,
                             TeamFileAdapter adapter, FileCollectionMenuAdapter menuAdapter) {
        // The root constructor runs first, so the jump-mode assignment below overrides the root
        // mode that it set.
        this(context, view, adapter, menuAdapter);

        this.teamId = teamId;
        this.jumpFeedGroup = feedGroup;
        mode = FileCollectionActivity.Mode.MODE_TEAMFILE_JUMP;
    }

    public TeamFilePresenter(Context context, FileCollectionView view, long teamId, RoomInfo room,
                             TeamFileAdapter adapter, FileCollectionMenuAdapter menuAdapter) {
        // Same chaining as the feed group constructor; only jumpRoom is set, so start() takes the
        // room branch.
        this(context, view, adapter, menuAdapter);

        this.teamId = teamId;
        this.jumpRoom = room;
        mode = FileCollectionActivity.Mode.MODE_TEAMFILE_JUMP;
    }

    /**
     * Disposing the composite cancels the Rx chains added to it. Requests made through feedApi
     * callbacks are not added to it. Once disposed, RxJava disposes any later add at once.
     */
    @Override
    public void onDestroy() {
        disposables.dispose();
    }

    /**
     * Refreshing is skipped while a request runs or files are selected, so the tabs and list are
     * not rebuilt in the middle of either. Menu mode 0 here contrasts with mode 1 set in
     * onTabChanged.
     */
    @Override
    public void onResume() {
        if (loading || adapter.selectMode) {
            return;
        }

        menuAdapter.mode = 0;
        view.refreshTabs();
        view.refreshList();
    }

    @Override
    public void start() {
        // When offline, the method only shows a network error. Otherwise it reads the teams,
        // builds the drawer labels, and chooses the first list to load. In jump mode that is the
        // given feed group or room; otherwise it is the saved team and list type, falling back to
        // the first team's feed groups.
        if (ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            showLoading();
            sortBy = prefs.getSortCriteria();
            sortOrder = prefs.getSortOrder();

            view.setTitle(R.string.history, "");
            // blockingGet waits on the calling thread until the team list is available. This copy
            // then feeds both the drawer and the choice of the initial team.
            final ArrayList<TeamInfo> teams = teamRepository.getTeams()
                    .map(ArrayList::new)
                    .blockingGet();
            String[] menuItems;
            // The third label exists only when Config.showAttached is true. Its index 2 is the
            // stash list type that saveLastTeam stores.
            if (Config.showAttached) {
                menuItems = new String[] {context.getString(R.string.board),
                        context.getString(R.string.room), context.getString(R.string.manage_attatched_files)};
            } else {
                menuItems = new String[] {context.getString(R.string.board),
                        context.getString(R.string.room)};
            }

            if (isJumpMode()) {
                if (!teams.isEmpty()) {
                    menuAdapter.teamInfos = teams;
                    menuAdapter.menuItems = menuItems;
                    menuAdapter.selectedTeamIndex = 0;
                    menuAdapter.selectedItemIndex = 0;
                    // Stays 0 if no team's index equals teamId, so an unknown jump team falls back
                    // to the first team.
                    int jumpTeamIndex = 0;

                    for (int i = 0; i < teams.size(); ++i) {
                        if (teams.get(i).index == teamId) {
                            jumpTeamIndex = i;
                            break;
                        }
                    }

                    final TeamInfo initialTeam = teams.get(jumpTeamIndex);
                    // The load is started before the titles are set. Its result arrives later
                    // through the callback, which also records the feed group or room it loaded.
                    if (jumpFeedGroup != null) {
                        loadFeedGroupFiles(jumpFeedGroup);
                        view.setSubtitle(jumpFeedGroup.groupName);
                        view.setMenuLabel(menuAdapter.menuItems[0]);
                        menuAdapter.selectedItemIndex = 0;
                    } else {
                        loadRoomFiles(jumpRoom);
                        view.setSubtitle(jumpRoom.getDisplayName());
                        view.setMenuLabel(menuAdapter.menuItems[1]);
                        menuAdapter.selectedItemIndex = 1;
                    }
                    menuAdapter.selectedTeamIndex = jumpTeamIndex;
                    view.setTeamTitle(initialTeam.name);
                    view.refreshTabs();
                }
            } else {
                if (!teams.isEmpty()) {
                    menuAdapter.teamInfos = teams;
                    menuAdapter.menuItems = menuItems;
                    menuAdapter.selectedTeamIndex = 0;
                    menuAdapter.selectedItemIndex = 0;
                    TeamInfo initialTeam;
                    // 0 means no team was saved yet, which takes the else branch and opens the
                    // first team's feed groups.
                    long lastFileTeamIndex = prefs.prefs.getLong("ltflteam", 0L);

                    if (lastFileTeamIndex != 0) {
                        int index = 0;
                        for (int i = 0; i < teams.size(); ++i) {
                            if (teams.get(i).index == lastFileTeamIndex) {
                                index = i;
                                break;
                            }
                        }

                        initialTeam = teams.get(index);
                        menuAdapter.selectedTeamIndex = index;

                        // The stored type is used directly as an index into menuItems and selects
                        // the list: 0 feed groups, 1 rooms, anything else the stash. saveLastTeam
                        // writes 2, and loadRooms writes 1 through saveTeamPreference.
                        int itemIndex = prefs.prefs.getInt("ltfltype", 0);
                        view.setMenuLabel(menuAdapter.menuItems[itemIndex]);
                        menuAdapter.selectedItemIndex = itemIndex;

                        if (itemIndex == 0) {
                            loadFeedGroups(initialTeam, false);
                        } else if (itemIndex == 1) {
                            loadRooms(initialTeam, false);
                        } else {
                            // The stash path needs teamId first, because saveLastTeam and the
                            // later usage and delete calls read it.
                            teamId = initialTeam.index;
                            saveLastTeam(teamId);
                        }
                    } else {
                        initialTeam = teams.get(0);
                        view.setMenuLabel(menuAdapter.menuItems[0]);
                        loadFeedGroups(initialTeam, false);
                    }

                    view.setTeamTitle(initialTeam.name);
                    view.setSubtitle(initialTeam.name);
                    view.refreshTabs();
                }
            }

            if (Config.showGuide) {
                view.showGuide();
            }
        } else {
            view.showNetworkError();
        }
    }

    /**
     * Returns true only on the feed group and room lists, and on the stash when no files are
     * selected. Every other path handles the press here and returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (view.isDrawerOpen()) {
            view.closeDrawer();
            return false;
        }

        int viewMode = adapter.viewMode;

        if (viewMode == VIEW_FEED_GROUPS || viewMode == VIEW_ROOMS) {
            return true;
        }
        if (viewMode == VIEW_FEED_GROUP_FILES ||
                viewMode == VIEW_ROOM_FILES ||
                viewMode == VIEW_STASH) {
            // Inside a file list or the stash, back first leaves select mode before doing anything
            // else.
            if (adapter.selectMode) {
                exitSelectMode();
                view.notifyAdapterChanged();
                return false;
            }

            if (viewMode == VIEW_STASH) {
                return true;
            }

            // A feed group or room file list goes back up to the selected team's feed groups or
            // rooms. The true argument is passed through as withScroll.
            boolean isFeedGroup = adapter.viewMode == VIEW_FEED_GROUP_FILES;
            if (isFeedGroup) {
                loadFeedGroups(menuAdapter.getSelectedTeamInfo(), true);
            } else {
                loadRooms(menuAdapter.getSelectedTeamInfo(), true);
            }
            return false;
        }

        return false;
    }

    @Override
    public void onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                if (adapter.viewMode == VIEW_STASH) {
                    // The stash filter intent carries no current values. The team file filter gets
                    // the source, the current type and the current owner, so the screen can show
                    // them.
                    view.startActivityForResult(FileCollectionFilterActivity.createStashIntent(context), REQUEST_FILE_FILTER);
                } else {
                    view.startActivityForResult(
                            FileCollectionFilterActivity.createIntent(context)
                                    .putExtra("Source",
                                    FileCollectionFilterActivity.Source.TEAM_FILE)
                                .putExtra("Type",
                                    filterType)
                                .putExtra("Owner",
                                    filterOwner), REQUEST_FILE_FILTER);
                }
                break;
            case R.id.action_grid:
                showGrid();
                break;
            case R.id.action_list:
                // Switching to list view is ignored while loading, matching showGrid, so the
                // layout does not change during a load.
                if (loading) {
                    break;
                }

                adapter.gridMode = false;
                view.scrollToTop();
                gridPending = false;
                break;
            case R.id.action_search:
                view.openSearch(menuAdapter.getSelectedTeamInfo(), adapter.viewMode);
                break;
            case R.id.action_select:
                enterSelectMode();
                break;
            case R.id.action_check_my_usage:
                // zip waits for both the stash usage and the license disk size, then hands the
                // pair to formatCapacity. Errors go to Analytics::logIfNotNull and no dialog is
                // shown. Both queries use teamId.
                Disposable d = Single.zip(api.getStorageInfo(teamId).map(StorageInfo::getUseSize),
                        teamRepository.getTeamLicense(teamId).map(TeamLicenseInfo::getUserDiskSize),
                        this::formatCapacity)
                        .observeOn(RxSchedulers.mainThread)
                        .subscribe((str) ->
                                view.showConfirmDialog(null,
                                        str,
                                        context.getString(R.string.dialog_confirm),
                                        null,
                                        null, null),
                                Analytics::logIfNotNull
                        );
                disposables.add(d);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked; an empty result array, as for a cancelled prompt, does
        // nothing. A denial shows the same message whatever the request code.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case REQUEST_WRITE_STORAGE:
                        downloadSelected();
                        break;
                }
            } else {
                view.showPermissionDenied();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // data is read only when the filter screen returns RESULT_OK. The first page of the
        // current list is then reloaded with the new filter and the saved sort.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FILE_FILTER) {
                showLoading();
                filterType = data.getStringExtra("Type");
                filterOwner = data.getIntExtra("Owner", 0);
                sortBy = prefs.getSortCriteria();
                sortOrder = prefs.getSortOrder();

                int viewMode = adapter.viewMode;

                // The file lists reload their current feed group or room. Any other mode reloads
                // the stash of teamId, which takes no type or owner filter.
                if (viewMode == VIEW_FEED_GROUP_FILES) {
                    loadFeedGroupFiles(feedGroup);
                } else if (viewMode == VIEW_ROOM_FILES) {
                    loadRoomFiles(room);
                } else {
                    loadTeamFiles(teamId);
                }
            }
        }
    }

    /**
     * Loads the next page when the last item becomes visible. itemCount is the adapter count minus
     * one, so a list showing a single row (itemCount 0) never pages. The branch is chosen by
     * comparing the drawer's selected label with string resources, not by viewMode.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int viewMode = adapter.viewMode;
        int itemCount;
        int lastVisibleItemPosition;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (viewMode == VIEW_FEED_GROUPS ||
                viewMode == VIEW_ROOMS) {
            return;
        }

        if (loading) {
            return;
        }

        if (endReached) {
            return;
        }

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // Both branches read the same two values: the last adapter position and the last
            // visible position.
            itemCount = linearLayoutManager.getItemCount() - 1;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            itemCount = gridLayoutManager.getItemCount() - 1;
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        }

        if (lastVisibleItemPosition >= itemCount) {
            if (itemCount > 0) {
                int itemIndex = menuAdapter.selectedItemIndex;
                String menuItem = menuAdapter.menuItems[itemIndex];
                // The board label pages the current feed group from offset loadedCount. The room
                // label below does the same for the current room, and any other label pages the
                // stash.
                if (menuItem.equals(context.getString(R.string.board))) {
                    showLoading();
                    feedApi.getFeedGroupFiles(
                            "f81", feedGroup.feedGroupId, PAGE_SIZE, loadedCount,
                            filterType, filterOwner, sortBy, sortOrder,
                            (response) -> {
                                ArrayList<FileInfo> fileInfos = new ArrayList<>();
                                // This local total shadows the field. If parsing fails it stays 0,
                                // so the else branch runs with an empty list and marks the end of
                                // paging.
                                long totalCount = 0;

                                try {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    totalCount = jsonResponse.getLong("cnt");

                                    String files = jsonResponse.getString("files");
                                    fileInfos = new ArrayList<>(AppUtils.parseList(files, FileInfo.class));
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }

                                // files were added meanwhile: shift the offset and fetch the page again
                                if (totalCount > this.totalCount) {
                                    // For example, if the earlier total was 250 with 100 loaded
                                    // and the server now reports 253, the offset becomes 103 and
                                    // the total 253. The same page is then requested again from
                                    // offset 103.
                                    loadedCount += totalCount - this.totalCount;
                                    this.totalCount = totalCount;

                                    feedApi.getFeedGroupFiles(
                                            "f81", feedGroup.feedGroupId, PAGE_SIZE, loadedCount,
                                            filterType, filterOwner, sortBy, sortOrder,
                                            (_response) -> {
                                                ArrayList<FileInfo> __fileInfos = new ArrayList<>();

                                                try {
                                                    JSONObject jsonResponse = new JSONObject(_response);

                                                    String files = jsonResponse.getString("files");
                                                    __fileInfos = new ArrayList<>(AppUtils.parseList(files, FileInfo.class));
                                                } catch (JSONException | IOException e) {
                                                    e.printStackTrace();
                                                }

                                                // The offset advances by the number of files
                                                // actually returned, not by PAGE_SIZE. An empty page
                                                // marks the end.
                                                loadedCount += __fileInfos.size();
                                                if (__fileInfos.isEmpty()) {
                                                    endReached = true;
                                                }
                                                adapter.addFiles(__fileInfos);
                                                view.notifyAdapterChanged();
                                                hideLoading();
                                            },
                                            _error -> hideLoading()
                                    );
                                } else {
                                    // The count did not grow, so this page is used as it is. Its
                                    // size advances the offset for the next request.
                                    loadedCount += fileInfos.size();
                                    if (fileInfos.isEmpty()) {
                                        endReached = true;
                                    }
                                    adapter.addFiles(fileInfos);
                                    view.notifyAdapterChanged();
                                    hideLoading();
                                }
                            },
                            (e) -> {
                                // Only this outer request shows a toast on failure. The retry
                                // request above just hides the progress indicator.
                                if (e instanceof NoConnectionError) {
                                    showToast(R.string.network_no_connected_error);
                                } else {
                                    showToast(R.string.temporarily_fail_to_request);
                                }
                                hideLoading();
                            }
                    );
                } else if (menuItem.equals(context.getString(R.string.room))){
                    showLoading();
                    // Mirrors the board branch, using room.roomId and the same offset-shift logic.
                    feedApi.getRoomFiles(
                            "f81", room.roomId, PAGE_SIZE, loadedCount,
                            filterType, filterOwner, sortBy, sortOrder,
                            (response) -> {
                                ArrayList<FileInfo> fileInfos = new ArrayList<>();
                                long totalCount = 0;

                                try {
                                    JSONObject jsonResponse = new JSONObject(response);
                                    totalCount = jsonResponse.getLong("cnt");

                                    String files = jsonResponse.getString("files");
                                    fileInfos = new ArrayList<>(AppUtils.parseList(files, FileInfo.class));
                                } catch (JSONException | IOException e) {
                                    e.printStackTrace();
                                }

                                if (totalCount > this.totalCount) {
                                    // Same arithmetic as the feed group branch: growth in the
                                    // server count since the last page is added to the offset
                                    // before refetching.
                                    loadedCount += totalCount - this.totalCount;
                                    this.totalCount = totalCount;

                                    feedApi.getRoomFiles(
                                            "f81", room.roomId, PAGE_SIZE, loadedCount,
                                            filterType, filterOwner, sortBy, sortOrder,
                                            (_response) -> {
                                                ArrayList<FileInfo> __fileInfos = new ArrayList<>();

                                                try {
                                                    JSONObject jsonResponse = new JSONObject(_response);

                                                    String files = jsonResponse.getString("files");
                                                    __fileInfos = new ArrayList<>(AppUtils.parseList(files, FileInfo.class));
                                                } catch (JSONException | IOException e) {
                                                    e.printStackTrace();
                                                }

                                                loadedCount += __fileInfos.size();
                                                if (__fileInfos.isEmpty()) {
                                                    endReached = true;
                                                }
                                                adapter.addFiles(__fileInfos);
                                                view.notifyAdapterChanged();
                                                hideLoading();
                                            },
                                            _error -> hideLoading()
                                    );
                                } else {
                                    loadedCount += fileInfos.size();
                                    if (fileInfos.isEmpty()) {
                                        endReached = true;
                                    }
                                    adapter.addFiles(fileInfos);
                                    view.notifyAdapterChanged();
                                    hideLoading();
                                }
                            },
                            (e) -> {
                                if (e instanceof NoConnectionError) {
                                    showToast(R.string.network_no_connected_error);
                                } else {
                                    showToast(R.string.temporarily_fail_to_request);
                                }
                                hideLoading();
                            }
                    );
                } else {
                    // The stash branch re-checks both guards before starting its own request.
                    if (endReached) {
                        return;
                    }
                    if (loading) {
                        return;
                    }

                    showLoading();
                    // When flatMap decides the count changed, it refetches with a shifted offset.
                    // Otherwise it passes the list through, and doOnSuccess then adds the number
                    // of returned files to loadedCount.
                    Disposable d = api.getStashFiles(teamId, PAGE_SIZE, Long.valueOf(loadedCount), sortBy, Integer.valueOf(sortOrder))
                            .flatMap((list) -> {
                                if (list.getCount() > this.loadedCount)     {
                                    // For example, with 100 loaded, a previous total of 250 and a
                                    // count of 253, loadedCount becomes 100 + 253 − 250 = 103 and
                                    // totalCount becomes 253 before the refetch.
                                    this.loadedCount = this.loadedCount + list.getCount() - this.totalCount;
                                    this.totalCount = list.getCount();
                                    return api.getStashFiles(teamId, PAGE_SIZE, Long.valueOf(this.loadedCount), sortBy, Integer.valueOf(sortOrder));
                                }
                                return Single.just(list);
                            })
                            .doOnSuccess((list) -> this.loadedCount += list.getFiles().size())
                            .observeOn(RxSchedulers.mainThread)
                            .subscribe(
                            (fileList) -> {
                                // Runs on the main thread because of observeOn, so the adapter is
                                // changed there.
                                adapter.addFiles(new ArrayList<FileInfo>(fileList.getFiles()));
                                view.notifyAdapterChanged();

                                if (fileList.getFiles().isEmpty()) {
                                    endReached =true;
                                }
                                // Grid view is applied again if the user had chosen it, before the
                                // progress indicator is hidden.
                                if (gridPending) {
                                    showGrid();
                                }
                                hideLoading();
                            },
                            (e) -> {
                                if (e instanceof NoConnectionError) {
                                    showToast(R.string.network_no_connected_error);
                                } else {
                                    showToast(R.string.temporarily_fail_to_request);
                                }
                                hideLoading();
                            }
                    );
                    disposables.add(d);
                }
            }
        }
    }

    @Override
    public boolean isSelectMode() {
        return adapter.selectMode;
    }

    /**
     * Blocked while loading or selecting. Menu mode 1 here versus 0 in onResume tells the menu
     * adapter which content to show.
     */
    @Override
    public void onTabChanged() {
        if (loading) {
            return;
        }

        if (adapter.selectMode) {
            return;
        }

        menuAdapter.mode = 1;
        view.refreshTabs();

        view.showHeader();
    }

    @Override
    public void onClick(View view) {
        // The parameter named view shadows the presenter's field, so the presenter's view is
        // reached through this.view throughout.
        if (!ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            this.view.showError(ErrorType.NETWORK_NOT_CONNECTED);
            return;
        }

        boolean isGroup = false;
        long useTeamId = 0, feedGroupId = 0, roomId = 0;

        switch (view.getId()) {
            case R.id.stash_bottom_delete:
                // The delete runs only after the user confirms. File ids are collected from the
                // current selection, and the request uses teamId.
                this.view.showConfirmDialog("", context.getString(R.string.confirm_permanently_delete_file), context.getString(R.string.delete), (dialog) -> {
                    final List<FileInfo> deleteFileInfos = adapter.getSelectedFileList();
                    List<String> deleteFileIds = new ArrayList<>();
                    for (FileInfo fileInfo : deleteFileInfos) {
                        deleteFileIds.add(fileInfo.id);
                    }

                    // The request runs on the io scheduler and its result is handled on the main
                    // thread. On success the same FileInfo objects are removed from adapter.files;
                    // failures are only printed.
                    Disposable d = api.deleteFiles(teamId, deleteFileIds)
                            .subscribeOn(RxSchedulers.io)
                            .observeOn(RxSchedulers.mainThread)
                            .subscribe(
                                    () -> {
                                        for (FileInfo deleteFileInfo : deleteFileInfos) {
                                            adapter.files.remove(deleteFileInfo);
                                        }

                                        this.view.notifyAdapterChanged();
                                        exitSelectMode();
                                    },
                                    Throwable::printStackTrace
                            );
                    disposables.add(d);
                }, context.getString(R.string.dialog_cancel), (dialog) -> {});
                break;
            case R.id.stash_bottom_open:
            case R.id.teamfile_bottom_open:
                // Opens the first selected file. Its index in the full adapter list is passed so
                // the image viewer receives every loaded file and the starting position.
                FileInfo fileInfo = adapter.getSelectedFileList().get(0);

                ArrayList<FileInfo> files = adapter.files;
                int index = files.indexOf(fileInfo);
                openImageDetail(files, index);
                break;
            case R.id.teamfile_bottom_download:
                if (Config.confirmDownload) {
                    // confirmThenRun takes a function returning Unit, so the lambda returns
                    // Unit.INSTANCE after starting the download.
                    this.view.confirmThenRun(() -> {
                        downloadWithPermission();
                        return Unit.INSTANCE;
                    });
                } else {
                    downloadWithPermission();
                }
                break;
            case R.id.teamfile_bottom_savecloud:
                // The source comes from viewMode. Feed group file lists use feedGroup; any other
                // mode reads room.
                isGroup = (adapter.viewMode == VIEW_FEED_GROUP_FILES);
                if (isGroup) {
                    useTeamId = feedGroup.teamId;
                    feedGroupId = feedGroup.feedGroupId;
                    roomId = 0;
                } else {
                    useTeamId = room.teamId;
                    feedGroupId = 0;
                    roomId = room.roomId;
                }

                showLoading();
                List<FileInfo> saveFiles = adapter.getSelectedFileList();
                // Params receives a feed-file list or a room-file list, with the other left null.
                // Both wrap the current selection.
                Disposable saveDisposable = new CopyFileToCloud(FileRepository.getInstance()).execute(new CopyFileTo.Params(useTeamId,
                        isGroup ? Collections.singletonList(new CopyFileTo.FeedFileParam(feedGroupId, saveFiles)) : null,
                        isGroup ? null : Collections.singletonList(new CopyFileTo.RoomFileParam(roomId, saveFiles)), null))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        fileIds -> {
                            // The analytics event is sent only when a tracker exists. Selection is
                            // cleared only when the copy succeeds.
                            Tracker tracker = Analytics.getTracker();
                            if (tracker != null) {
                                AnalyticsEvent.send("06_SharedFiles",
                                        "0602_Save",
                                        "060202_Save_Cloud",
                                        tracker);
                            }
                            exitSelectMode();
                            this.view.notifyAdapterChanged();
                            hideLoading();
                        },
                        error -> {
                            error.printStackTrace();
                            hideLoading();
                        }
                );
                disposables.add(saveDisposable);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, int position) {
        // Handles two adapters. On the file adapter, row types 0 and 1 are feed group and room
        // rows and types 2–4 are file rows. On the drawer adapter, type 0 is a team row and any
        // other type is a list-type row.
        if (adapter instanceof TeamFileAdapter) {
            int viewType = adapter.getItemViewType(position);

            if (viewType == 0) {
                // feed group row
                if (loading) {
                    return;
                }

                // A row click is ignored while loading. Otherwise the position indexes
                // adapter.feedGroups directly, and the screen view is reported with the group's
                // team.
                FeedGroupInfo feedGroup = this.adapter.feedGroups.get(position);
                Analytics.sendSharedFilesScreen(feedGroup.teamId);
                loadFeedGroupFiles(feedGroup);
            } else if (viewType == 1) {
                // room row
                if (loading) {
                    return;
                }

                RoomInfo room = this.adapter.rooms.get(position);
                Analytics.sendSharedFilesScreen(room.teamId);
                loadRoomFiles(room);
            } else if (viewType == 2 ||
                    viewType == 3 ||
                    viewType == 4) {
                onFileClick(position);
            }
        } else if (adapter instanceof FileCollectionMenuAdapter) {
            // A team row keeps the current list type and switches the team. teamId is updated
            // first so that stash and usage calls use the new team.
            if (adapter.getItemViewType(position) == 0) {
                menuAdapter.selectedTeamIndex = position;
                view.closeDrawer();

                final TeamInfo selectedTeam = menuAdapter.getTeamInfo(position);
                teamId = selectedTeam.index;
                view.setTeamTitle(selectedTeam.name);
                view.setSubtitle(selectedTeam.name);

                int itemIndex = menuAdapter.selectedItemIndex;
                if (itemIndex == 0) {
                    loadFeedGroups(selectedTeam, false);
                } else if (itemIndex == 1) {
                    loadRooms(selectedTeam, false);
                } else {
                    saveLastTeam(selectedTeam.index);
                }
            } else {
                // A list-type row keeps the team and switches the list. The position is both the
                // menuItems index and the type, so position 1 loads rooms and 2 loads the stash.
                menuAdapter.selectedItemIndex = position;
                view.closeDrawer();
                view.setMenuLabel(menuAdapter.menuItems[position]);

                final TeamInfo selectedTeam = menuAdapter.getSelectedTeamInfo();
                teamId = selectedTeam.index;

                if (position == 0) {
                    loadFeedGroups(selectedTeam, false);
                } else if (position == 1) {
                    loadRooms(selectedTeam, false);
                } else {
                    saveLastTeam(selectedTeam.index);
                }
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, int position) {
        // The stash always allows long-press selection. The other file lists allow it only when
        // Config.hideSelect is false, and an existing selection is left alone.
        if (this.adapter.viewMode == VIEW_STASH || !Config.hideSelect) {
            if (this.adapter.viewMode == VIEW_STASH ||
                    this.adapter.viewMode == VIEW_FEED_GROUP_FILES ||
                    this.adapter.viewMode == VIEW_ROOM_FILES) {
                if (!this.adapter.selectMode) {
                    enterSelectMode();
                    // Enters select mode and then toggles the pressed row through onFileClick, so
                    // it becomes the first selected file.
                    onFileClick(position);
                }
            }
        }
    }

    @Override
    public void updateMenu(Menu menu) {
        // Rebuilds the options menu from scratch for the current viewMode each time it is called.
        int viewMode = adapter.viewMode;

        int menuId;
        // The two menu resources contain different items, so each one hides a different set of
        // actions below.
        if (Config.useNewMenu) {
            menuId = R.menu.menu_history_file;
        } else {
            menuId = R.menu.menu_history_file_legacy;
        }


        if (viewMode == VIEW_FEED_GROUPS || viewMode == VIEW_ROOMS) {
            menu.clear();
            view.setTitle(R.string.history);
            view.setSubtitle(menuAdapter.getSelectedTeamInfo().name);
            view.inflateMenu(menuId, menu);

            if (menuId == R.menu.menu_history_file) {
                menu.findItem(R.id.action_more).setVisible(false);
                menu.findItem(R.id.action_grid).setVisible(false);
                menu.findItem(R.id.action_list).setVisible(false);
            } else {
                menu.findItem(R.id.action_grid).setVisible(false);
                menu.findItem(R.id.action_list).setVisible(false);
                menu.findItem(R.id.action_select).setVisible(false);
                menu.findItem(R.id.action_filter).setVisible(false);
            }

            if (Config.hideSelect) {
                menu.findItem(R.id.action_select).setVisible(false);
            }
        } else if (viewMode == VIEW_FEED_GROUP_FILES ||
                viewMode == VIEW_ROOM_FILES ||
                viewMode == VIEW_STASH) {
            // In select mode the menu is emptied and the title shows the selected count and summed
            // size. The action bar variant comes from updateToolbar.
            if (adapter.selectMode) {
                int selectedCount = adapter.getSelectedCount();
                menu.clear();
                long fileSize = FileSizeFormatter.sumSize(adapter.getSelectedFileList());

                view.setSelectionInfo(selectedCount, FileSizeFormatter.format(Long.valueOf(fileSize)));
                updateToolbar(selectedCount);
                view.setSubtitle("");
            } else {
                String subtitle;
                if (viewMode == VIEW_FEED_GROUP_FILES) {
                    subtitle = feedGroup.groupName;
                } else if (viewMode == VIEW_ROOM_FILES) {
                    subtitle = room.getDisplayName();
                } else {
                    subtitle = menuAdapter.getSelectedTeamInfo().name;
                }

                view.setTitle(R.string.history);
                view.setSubtitle(subtitle);
                menu.clear();
                view.inflateMenu(menuId, menu);

                boolean isStash = viewMode == VIEW_STASH;
                boolean isGrid = adapter.gridMode;

                // Exactly one of grid and list is visible, offering the layout that is not
                // currently shown.
                menu.findItem(R.id.action_list).setVisible(isGrid);
                menu.findItem(R.id.action_grid).setVisible(!isGrid);

                if (Config.hideSelect) {
                    menu.findItem(R.id.action_select).setVisible(false);
                }

                // The stash shows select and usage even when Config.hideSelect hid select just
                // above, which matches the long-press rule.
                if (isStash) {
                    menu.findItem(R.id.action_select).setVisible(true);
                    menu.findItem(R.id.action_check_my_usage).setVisible(true);
                } else {
                    menu.findItem(R.id.action_check_my_usage).setVisible(false);
                }
            }
        } else {
            view.setTitle(R.string.history);
        }
    }

    /**
     * Loads the first stash page from offset 0 with the current sort but no type or owner filter.
     * doOnSuccess runs after observeOn, so the adapter fields are replaced on the main thread
     * before the subscriber refreshes the view.
     */
    public final void loadTeamFiles(long teamId) {
        showLoading();

        Disposable d = api.getStashFiles(teamId, PAGE_SIZE, Long.valueOf(0L), sortBy, Integer.valueOf(sortOrder))
                .observeOn(RxSchedulers.mainThread)
                .doOnSuccess((fileList) -> {
                    // Resets the paging state: the server count becomes the total, and the first
                    // page's size becomes the next offset.
                    totalCount = fileList.getCount();
                    loadedCount = fileList.getFiles().size();
                    TeamInfo teamInfo = menuAdapter.getSelectedTeamInfo();
                    ArrayList<FileInfo> files = new ArrayList<>(fileList.getFiles());
                    adapter.viewMode = VIEW_STASH;
                    adapter.teamInfo = teamInfo;
                    adapter.files = files;
                })
                .subscribe(
                        (fileList) -> {
                            adapter.gridMode = false;
                            view.scrollToTop();
                            view.notifyAdapterChanged();
                            view.hideEmpty();
                            endReached = false;
                            exitSelectMode();
                            view.setMenuEnabled(true);
                            view.setRefreshEnabled(true);
                            if (fileList.getFiles().isEmpty()) {
                                view.setEmptyMessage(R.string.empty_file);
                            } else {
                                view.showList();
                            }
                            // hideLoading must come before showGrid, because showGrid does nothing
                            // while loading is set.
                            hideLoading();
                            if (gridPending) {
                                showGrid();
                            }
                        },
                        (e) -> {
                            if (e instanceof NoConnectionError) {
                                showToast(R.string.network_no_connected_error);
                            } else {
                                showToast(R.string.temporarily_fail_to_request);
                            }
                            hideLoading();
                        }
                );
        disposables.add(d);
    }

    /**
     * A null team clears the room list and shows the no-room message without any request.
     * Otherwise the team's rooms are read, saved back through roomRepository, and shown.
     */
    public final void loadRooms(@Nullable final TeamInfo team, final boolean withScroll) {
        if (team == null) {
            adapter.viewMode = VIEW_ROOMS;
            adapter.rooms.clear();
            view.notifyAdapterChanged();

            finishLoading(withScroll, R.string.no_room);
            return;
        }
        showLoading();
        // clear() cancels every pending Rx chain in the composite before the new one is added.
        // This includes an unfinished stash page, delete or usage query.
        disposables.clear();
        disposables.add(
                Observable.just(roomRepository.getRoomsByTeam(team.index, PreferenceStore.getInstance().getRoomListType()))
                        .doOnNext((ArrayList<RoomInfo> roomInfos) -> roomRepository.saveRooms(roomInfos))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new DisposableObserver<ArrayList<RoomInfo>>() {
                            @Override
                            public void onNext(ArrayList<RoomInfo> roomList) {
                                view.scrollToTop();
                                adapter.gridMode = false;
                                adapter.setRooms(roomList);
                                view.notifyAdapterChanged();
                                updateEmptyState(TeamFilePresenter.this, withScroll);
                                showEmptyMessage(TeamFilePresenter.this, roomList.isEmpty(), R.string.no_room);
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                                // A single list is emitted, so this runs after onNext. The list
                                // type 1 is saved for the team unless in jump mode.
                                hideLoading();

                                endReached = false;
                                exitSelectMode();
                                view.setMenuEnabled(true);
                                view.setRefreshEnabled(true);

                                if (!isJumpMode()) {
                                    saveTeamPreference(TeamFilePresenter.this, team.index, 1);
                                }
                            }
                        })
        );
    }

    /**
     * A null team clears the feed groups and shows the no-feed-group message. Otherwise the groups
     * are fetched through feedApi, parsed on the io scheduler, sorted with FeedGroupComparator,
     * and handed to FeedGroupObserver together with team and withScroll.
     */
    public final void loadFeedGroups(@Nullable final TeamInfo team, final boolean withScroll) {
        if (team == null) {
            adapter.viewMode = VIEW_FEED_GROUPS;
            adapter.feedGroups.clear();
            view.notifyAdapterChanged();

            finishLoading(withScroll, R.string.no_feed_group);
            return;
        }

        showLoading();

        feedApi.getFeedGroups("f81", team.index,
                (response) -> {
                    // Clearing inside the response callback cancels other Rx chains in the
                    // composite only once this response arrives.
                    disposables.clear();
                    disposables.add(
                            Observable.just(response)
                                .flatMap((response2) -> {
                                    ArrayList<FeedGroupInfo> feedGroupInfos = null;
                                    try {
                                        JSONObject jsonResponse = new JSONObject(response2);
                                        String feedgroups = jsonResponse.getString("feedgroups");

                                        feedGroupInfos = new ArrayList<>(AppUtils.parseList(feedgroups, FeedGroupInfo.class));
                                    } catch (JSONException | IOException e) {
                                        e.printStackTrace();
                                        // The error is turned into an empty list by onErrorReturn
                                        // further down, so FeedGroupObserver still receives a
                                        // list.
                                        return Observable.error(e);
                                    }

                                    return Observable.just(feedGroupInfos);
                                })
                                .doOnNext((feedGroups) -> {
                                    // Sorts the list in place before it reaches the observer.
                                    Collections.sort(feedGroups, new FeedGroupComparator());
                                })
                                .onErrorReturn((e) -> new ArrayList<>())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeWith(new FeedGroupObserver(this, team, withScroll))
                    );
                },
                (error) -> {
                    hideLoading();

                    if (error instanceof NoConnectionError) {
                        showToast(R.string.network_no_connected_error);
                    } else {
                        showToast(R.string.temporarily_fail_to_request);
                    }
                }
        );
    }

    /**
     * Loads the first page of a feed group from offset 0 with the current filter and sort. On a
     * parse failure fileInfos stays null: the adapter's files are cleared and the empty message is
     * shown. paging counters are reset only when parsing succeeds.
     */
    public final void loadFeedGroupFiles(@NonNull FeedGroupInfo feedGroup) {
        showLoading();

        feedApi.getFeedGroupFiles(
                "f81", feedGroup.feedGroupId, PAGE_SIZE, 0L,
                filterType, filterOwner, sortBy, sortOrder,
                (response) -> {
                    ArrayList<FileInfo> fileInfos = null;

                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        totalCount = jsonResponse.getLong("cnt");

                        String files = jsonResponse.getString("files");
                        fileInfos = new ArrayList<>(AppUtils.parseList(files, FileInfo.class));
                        loadedCount = fileInfos.size();
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    // The team shown with the files comes from the drawer's current selection, not
                    // from the feed group.
                    TeamInfo teamInfo = menuAdapter.getSelectedTeamInfo();
                    adapter.viewMode = VIEW_FEED_GROUP_FILES;
                    adapter.teamInfo = teamInfo;
                    if (fileInfos != null) {
                        adapter.files = fileInfos;
                    } else {
                        adapter.files.clear();
                    }
                    view.notifyAdapterChanged();
                    view.hideEmpty();

                    if (fileInfos == null || fileInfos.isEmpty()) {
                        view.setEmptyMessage(R.string.empty_feed_group);
                    } else {
                        view.showList();
                    }
                    if (gridPending) {
                        showGrid();
                    }

                    // The group is recorded only after its files are in the adapter. Until then,
                    // paging and the menu keep using the previous group.
                    this.feedGroup = feedGroup;
                    hideLoading();

                    endReached = false;
                    exitSelectMode();
                    view.setMenuEnabled(true);
                    view.setRefreshEnabled(true);
                },
                (error) -> {
                    hideLoading();

                    if (error instanceof NoConnectionError) {
                        showToast(R.string.network_no_connected_error);
                    } else {
                        showToast(R.string.temporarily_fail_to_request);
                    }
                }
        );
    }

    /**
     * Same flow as loadFeedGroupFiles, with one addition: each parsed file gets the room's id in
     * its room field.
     */
    public final void loadRoomFiles(@NonNull RoomInfo room) {
        showLoading();

        feedApi.getRoomFiles(
                "f81", room.roomId, PAGE_SIZE, 0L,
                filterType, filterOwner, sortBy, sortOrder,
                (response) -> {
                    ArrayList<FileInfo> fileInfos = null;

                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        totalCount = jsonResponse.getLong("cnt");

                        String files = jsonResponse.getString("files");
                        fileInfos = new ArrayList<>(AppUtils.parseList(files, FileInfo.class));
                        for (FileInfo fileInfo : fileInfos) {
                            fileInfo.room = room.roomId;
                        }
                        loadedCount = fileInfos.size();
                    } catch (JSONException | IOException e) {
                        e.printStackTrace();
                    }

                    TeamInfo teamInfo = menuAdapter.getSelectedTeamInfo();
                    adapter.viewMode = VIEW_ROOM_FILES;
                    adapter.teamInfo = teamInfo;
                    if (fileInfos != null) {
                        adapter.files = fileInfos;
                    } else {
                        adapter.files.clear();
                    }
                    view.notifyAdapterChanged();
                    view.hideEmpty();

                    if (fileInfos == null || fileInfos.isEmpty()) {
                        view.setEmptyMessage(R.string.empty_chat_room);
                    } else {
                        view.showList();
                    }
                    if (gridPending) {
                        showGrid();
                    }

                    this.room = room;
                    hideLoading();

                    endReached = false;
                    exitSelectMode();
                    view.setMenuEnabled(true);
                    view.setRefreshEnabled(true);
                },
                (error) -> {
                    hideLoading();

                    if (error instanceof NoConnectionError) {
                        showToast(R.string.network_no_connected_error);
                    } else {
                        showToast(R.string.temporarily_fail_to_request);
                    }
                }
        );
    }

    /**
     * Outside jump mode, the team and list type 2 are saved as the last choice. The stash is
     * loaded in either mode.
     */
    public final void saveLastTeam(long teamId) {
        if (!isJumpMode()) {
            PreferenceStore prefs = this.prefs;
            prefs.editor.putLong("ltflteam", teamId);
            prefs.editor.putInt("ltfltype", 2);
            prefs.editor.apply();
        }
        loadTeamFiles(teamId);
    }

    /**
     * Each load pairs this with hideLoading on both success and error paths, so the loading flag
     * does not stay set.
     */
    public void showLoading() {
        view.showProgress();
        loading = true;
    }

    public void hideLoading() {
        view.hideProgress();
        loading = false;
    }

    /**
     * Clears the selection and re-enables the menu and pull-to-refresh that enterSelectMode
     * disabled. The options menu is then invalidated so it is rebuilt.
     */
    @Override
    public void exitSelectMode() {
        adapter.selectMode = false;
        adapter.selectedFiles.clear();
        view.setMenuEnabled(true);
        view.setRefreshEnabled(true);
        view.invalidateOptionsMenu();
        view.showNormalActionBar();
    }

    /**
     * Writes both keys without checking jump mode; callers check isJumpMode before calling.
     */
    public static void saveTeamPreference(TeamFilePresenter presenter, long teamId, int itemIndex) {
        PreferenceStore prefs = presenter.prefs;
        prefs.editor.putLong("ltflteam", teamId);
        prefs.editor.putInt("ltfltype", itemIndex);
        prefs.editor.apply();
    }

    public final boolean isJumpMode() {
        return mode == FileCollectionActivity.Mode.MODE_TEAMFILE_JUMP;
    }

    public static void updateEmptyState(TeamFilePresenter presenter, boolean empty) {
        if (empty) {
            presenter.view.showEmpty();
        } else {
            presenter.view.hideEmpty();
        }
    }

    /**
     * Marks emptiness, sets the message and hides loading in one call. The null-team branches use
     * it.
     */
    public final void finishLoading(boolean isEmpty, int emptyStringRes) {
        updateEmptyState(this, isEmpty);
        view.setEmptyMessage(emptyStringRes);
        hideLoading();
    }

    public static void showEmptyMessage(TeamFilePresenter presenter, boolean isEmpty, int emptyStringRes) {
        // An empty result shows the given message; any other result shows the list.
        if (isEmpty) {
            presenter.view.setEmptyMessage(emptyStringRes);
        } else {
            presenter.view.showList();
        }
    }

    /**
     * Ignored while loading. gridPending stays set afterwards, so loads that replace the adapter
     * contents can switch to grid again.
     */
    public final void showGrid() {
        if (loading) {
            return;
        }

        adapter.gridMode = true;
        view.refreshGridState();
        gridPending = true;
    }

    /**
     * Does not clear earlier selections; exitSelectMode does that. The menu and refresh stay
     * disabled until exitSelectMode runs.
     */
    public void enterSelectMode() {
        adapter.selectMode = true;
        view.setMenuEnabled(false);
        view.setRefreshEnabled(false);
        view.notifyAdapterChanged();
        view.invalidateOptionsMenu();
    }

    public final void downloadWithPermission() {
        // Without the storage permission, the prompt is shown and onRequestPermissionsResult calls
        // downloadSelected once it is granted.
        if (AppUtils.checkPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            downloadSelected();
        } else {
            view.requestPermissions(REQUEST_WRITE_STORAGE);
        }
    }

    public void downloadSelected() {
        Tracker tracker = Analytics.getTracker();
        if (tracker != null) {
            AnalyticsEvent.send("06_SharedFiles",
                    "0602_Save",
                    "060201_Save_Local",
                    tracker);
        }

        // Starts one download service per selected file, each tagged with the drawer's selected
        // team index. Selection is cleared straight after starting them.
        for (FileInfo fileInfo : adapter.getSelectedFileList()) {
            Intent intent = new Intent(TeamUPApplication.instance.appContext, FileDownloadService.class);
            intent.putExtra("FileInfo", fileInfo);
            intent.putExtra("TeamIndex", menuAdapter.getSelectedTeamInfo().index);
            TeamUPApplication.instance.appContext.startService(intent);
        }

        exitSelectMode();
        view.notifyAdapterChanged();
    }

    public final void onFileClick(int position) {
        int viewMode;
        boolean stashMode;

        viewMode = adapter.viewMode;
        stashMode = viewMode == VIEW_STASH;
        // Feed group and room file lists have a header at row 0 that goes back up to the team's
        // groups or rooms. The stash has no header, so its positions map directly.
        if (!stashMode && position == 0) {
            if (viewMode == VIEW_FEED_GROUP_FILES) {
                loadFeedGroups(menuAdapter.getSelectedTeamInfo(), true);
            } else {
                loadRooms(menuAdapter.getSelectedTeamInfo(), true);
            }

            return;
        }

        if (!stashMode) {
            // Shifts past the header, so adapter position 3 becomes index 2 in adapter.files.
            --position;
        }

        // 파일을 선택했을 때
        if (adapter.selectMode) {
            FileInfo fileInfo = adapter.files.get(position);

            if (fileInfo != null) {
                // Tapping a selected file deselects it, so each tap toggles that file.
                if (adapter.selectedFiles.contains(fileInfo)) {
                    adapter.selectedFiles.remove(fileInfo);
                } else {
                    adapter.selectedFiles.add(fileInfo);
                }
            }

            // The summed size and count are shown again after each toggle, and the action bar is
            // recomputed.
            long fileSize = FileSizeFormatter.sumSize(adapter.getSelectedFileList());
            view.setSelectionInfo(adapter.getSelectedCount(), FileSizeFormatter.format(Long.valueOf(fileSize)));
            updateToolbar(adapter.getSelectedCount());
            view.notifyAdapterChanged();
            view.invalidateOptionsMenu();
        } else {
            openImageDetail(adapter.files, position);
        }
    }

    /**
     * The intent depends on viewMode. Feed group and room viewers get the filter and sort so they
     * can page with the same query. The stash viewer gets loadedCount and the extra "Type" set to
     * 10.
     */
    public final void openImageDetail(ArrayList<FileInfo> files, int position) {
        Intent intent;
        if (adapter.viewMode == VIEW_FEED_GROUP_FILES) {
            intent = ImageDetailViewActivity.newFeedGroupSortedIntent(context, feedGroup, files, totalCount,
                    position, filterType, filterOwner, sortBy, sortOrder);
        } else if (adapter.viewMode == VIEW_ROOM_FILES) {
            intent = ImageDetailViewActivity.newRoomSortedIntent(context, room, files, totalCount, position,
                    filterType, filterOwner, sortBy, sortOrder);
        } else {
            intent = ImageDetailViewActivity.newCloudIntent(context, teamId, files, position, totalCount, loadedCount, sortBy, sortOrder, null);
            intent.putExtra("Type", 10);
        }
        view.startActivity(intent);
    }

    public final void updateToolbar(int nCheck) {
        // A count of 0 returns to the normal action bar. Otherwise the stash chooses between its
        // single and multi menus, while file lists show the folder menu plus a single or multi
        // file menu.
        if (nCheck == 0) {
            view.showNormalActionBar();
        } else if ((adapter.viewMode == VIEW_STASH)) {
            if (adapter.getSelectedCount() == 1) {
                view.showSelectedOneMenu();
            } else {
                view.showSelectedMultiMenu();
            }
        } else {
            view.showFolderMenu();
            if (adapter.getSelectedCount() == 1) {
                view.showFileMenuSingle();
            } else {
                view.showFileMenuMulti();
            }
        }
    }

    public final void showToast(int resId) {
        // The message is resolved from context before any earlier toast is cancelled.
        final String msg = context.getString(resId);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    // useSize is in bytes, totalSize is already in MB
    public final String formatCapacity(long useSize, long totalSize) {
        // The "##.##" pattern keeps up to two decimals and drops trailing zeros. For example,
        // useSize 1,572,864 with totalSize 100 gives "1.5MB" used, "100MB" total and "98.5MB"
        // remaining.
        DecimalFormat decimalFormat = new DecimalFormat("##.##");

        double used = useSize / 1024.0 / 1024.0;
        double remain = ((double) totalSize) - used;

        String usedSpace = String.format(Locale.getDefault(), "%sMB", decimalFormat.format(used));
        String totalSpace = String.format(Locale.getDefault(), "%sMB", Long.valueOf(totalSize));
        String remainSpace = String.format(Locale.getDefault(), "%sMB", decimalFormat.format(remain));

        return context.getString(R.string.used_capacity, usedSpace, totalSpace) + "\n"
                + context.getString(R.string.remain_capacity, remainSpace);
    }

    /**
     * Page size for every file request. The offsets advance by the number of files actually
     * returned, not by this value.
     */
    private static final int PAGE_SIZE = 100;
}
