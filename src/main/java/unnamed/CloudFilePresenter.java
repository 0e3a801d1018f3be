/*
 * Drives a team cloud file browser: it fetches folder listings page by page from a storage API,
 * keeps the shown list, its counters and the selection in step, and turns menu, toolbar,
 * bottom-bar and item events into requests or screen changes. start picks the team and the section
 * (cloud, stash or trash, held in menuAdapter.selectedItemIndex) and calls loadFolder or
 * openFolderWithName, whose responses are parsed on a background scheduler and handed to observer
 * objects on the main thread. loadMore, driven by onScrolled, fetches later pages using
 * loadedCount as the offset. Local edits patch cloudAdapter.items through insertFileSorted and
 * removeFiles, and the loading flag blocks overlapping loads.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.api.upload.FileUploadService;
import com.dorvira.teamup.data.model.FileCopyResult;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.explorer.LocalFileExplorerActivity;
import com.dorvira.teamup.ui.filecollection.CloudFolderSelectActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.filecollection.SearchCloudActivity;
import com.dorvira.teamup.ui.filecollection.adapter.CloudAdapter;
import com.dorvira.teamup.ui.filecollection.adapter.FileCollectionMenuAdapter;
import com.dorvira.teamup.ui.filecollection.filter.FileCollectionFilterActivity;
import com.dorvira.teamup.ui.image.ImageDetailViewActivity;
import com.dorvira.teamup.ui.share.ShareActivity;
import com.dorvira.teamup.util.file.FileDownloadService;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusBuilder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Screen state lives in public fields, so the observer objects built with this presenter in
 * loadFolder, openFolder and openFolderWithName can read and change it directly.
 */
public class CloudFilePresenter implements CloudPresenterContract {

    /**
     * Chooses the branch start takes and the titles and click results used later; the constructors
     * overwrite this default.
     */
    public FileCollectionActivity.Mode mode = FileCollectionActivity.Mode.MODE_CLOUD_ROOT;

    /**
     * Offset of the next page request in loadMore. parseFilesInFolder sets it to the first page's
     * size, loadMore adds each later page, and local inserts and removals move it by one per item.
     */
    public long loadedCount;
    /**
     * Item count reported by the server as "cnt", kept in step with local inserts and removals;
     * loadMore compares a fresh "cnt" against it to notice growth on the server.
     */
    public long totalCount;
    /**
     * True from showProgress until hideProgress. loadFolder, openFolder, openFolderWithName,
     * loadMore and navigateUp return at once while it is set, and onTabSelected and onPause leave
     * the menu alone.
     */
    public boolean loading;
    /**
     * Set when a loadMore page comes back with no files; onScrolled then stops asking for more.
     */
    public boolean endReached;
    public Context context;
    public FileCollectionView view;
    public FileCollectionMenuAdapter menuAdapter;
    public CloudAdapter cloudAdapter;
    /**
     * Team given to the mode and jump constructors: attach mode loads only this team, and the jump
     * branch of start opens currentFolder in it.
     */
    public long teamId;
    public FeedApi apiService;
    public TeamRepository repository;

    public CompositeDisposable disposables;

    /**
     * Target folder and its parent chain for the jump constructor only; start passes them to
     * openFolderWithName. The folder on screen is tracked separately in
     * cloudAdapter.currentFolder.
     */
    public FileInfo currentFolder;
    public ArrayDeque<FileInfo> parentFolders;
    public Toast toast;
    /**
     * One bus shared by every presenter instance; each constructor registers on it and onDestroy
     * unregisters.
     */
    public static EventBus eventBus;
    public AppPreferences preferences = AppPreferences.getInstance();
    /**
     * Sort field and order are read once from preferences here and again in refresh; sortOrder 0
     * means ascending and any other value descending, as insertFileSorted applies it.
     */
    public String sortField = preferences.getSortField();
    public int sortOrder = preferences.getSortOrder();

    static {
        // A bus built from a fresh builder is a separate instance from the library's default bus,
        // so only events posted to this field reach the onEvent methods.
        EventBusBuilder builder = EventBus.builder();
        eventBus = builder.build();
    }

    /**
     * Both attach modes count here; start gives them a single team and only two sections, and the
     * title and single-file click result differ from the plain cloud screen.
     */
    public final boolean isAttachMode() {
        return mode == FileCollectionActivity.Mode.MODE_CLOUD_ATTACH_MULTIPLE
                || mode == FileCollectionActivity.Mode.MODE_CLOUD_ATTACH_SINGLE;
    }

    public final boolean isCloudRoot() {
        return mode == FileCollectionActivity.Mode.MODE_CLOUD_ROOT;
    }

    /**
     * Disposing the composite stops a parse still running from delivering into a screen that is
     * gone, and unregistering lets the static bus drop its reference to this presenter.
     */
    @Override
    public void onDestroy() {
        disposables.dispose();
        eventBus.unregister(this);
    }

    @Override
    public boolean isSelectionMode() {
        // Selection made while picking folders (folderSelectable) is not reported as selection
        // mode, so callers treat that screen as browsing.
        return !cloudAdapter.folderSelectable
                && cloudAdapter.selectionMode;
    }

    /**
     * Unwinds one layer per press in this order: open drawer, then normal selection, then folder
     * depth. Returns true only at a section root with nothing else open; false means the press was
     * handled here. While folderSelectable is set the selection is not cleared by back.
     */
    @Override
    public boolean onBackPressed() {
        if (view.isDrawerOpen()) {
            view.closeDrawer();
            return false;
        }

        if (!cloudAdapter.folderSelectable) {
            if (cloudAdapter.selectionMode) {
                resetSelection();
                return false;
            }
        }

        if (cloudAdapter.isAtRoot()) {
            return true;
        }

        navigateUp();
        return false;
    }

    @Override
    public void onTabSelected() {
        // Switches the drawer adapter to mode 1 with the toggle menu; onPause sets mode 0 with the
        // spinner menu. Both are skipped while a load is running so the menu does not change under
        // it.
        if (!loading) {
            menuAdapter.mode = 1;
            view.refreshMenu();
            view.showToggleMenu();
        }
    }

    @Override
    public void onPause() {
        if (!loading) {
            menuAdapter.mode = 0;
            view.refreshMenu();
            view.showSpinnerMenu();
        }
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, int position) {
        // List clicks go to handleItemClick; drawer rows of view type 0 are teams and other rows
        // are section entries. Picking a team keeps the current section, and picking a section
        // reloads the root of the current team.
        if (adapter instanceof CloudAdapter) {
            handleItemClick(position);
        } else if (adapter instanceof FileCollectionMenuAdapter) {
            if (adapter.getItemViewType(position) == 0) {
                // The team index is set before loadFolder because loadFolder's updateTitle reads
                // the selected team's name through the adapter.
                menuAdapter.selectedTeamIndex = position;
                view.closeDrawer();
                TeamInfo selected = menuAdapter.getTeamInfo(position);
                view.setTeamName(selected.name);
                view.setFolderTitle(selected.name);
                loadFolder(selected.index);
            } else {
                // Set before loadFolder, which picks the root folder and the request from
                // selectedItemIndex.
                menuAdapter.selectedItemIndex = position;
                view.closeDrawer();
                view.setMenuTypeName(menuAdapter.menuItems[position]);
                loadFolder(menuAdapter.getSelectedTeamInfo().index);
            }
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, int position) {
        // Long press is ignored when AppConfig.isWorkTask is set, matching onCreateOptionsMenu,
        // which then hides the select action.
        if (AppConfig.isWorkTask) return;
        if (adapter instanceof CloudAdapter) {
            // Enters selection mode and selects the pressed row in one gesture; a long press while
            // already selecting does nothing.
            if (!cloudAdapter.selectionMode) {
                enterSelectionMode();
                handleItemClick(position);
            }
        }
    }

    @Override
    public void start() {
        // Without an allowed connection nothing is loaded and the view shows its no-connection
        // state instead.
        if (!ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            view.showNoConnection();
            return;
        }

        if (isCloudRoot()) {
            view.setTitle(R.string.cloud, "");
            // blockingGet waits on the calling thread until the repository returns the team list.
            ArrayList<TeamInfo> teams = repository
                        .getTeams()
                        .map(ArrayList::new)
                        .blockingGet();
            // With no teams the menu is not set up and nothing is loaded.
            if (!teams.isEmpty()) {
                view.setTeamSelectorEnabled(true);
                view.setMenuDrawerEnabled(true);
                final FileCollectionMenuAdapter adapter = menuAdapter;
                ArrayList<TeamInfo> teamInfos = teams;
                String[] menuItems = new String[]{
                        context.getString(R.string.my_cloud),
                        context.getString(R.string.stash),
                        context.getString(R.string.trashcan)
                };
                adapter.teamInfos = teamInfos;
                adapter.menuItems = menuItems;
                adapter.selectedTeamIndex = 0;
                adapter.selectedItemIndex = 0;
                int selectedTeam = 0;
                // Restores the team last used, stored under "lclteam"; 0 means none was saved. If
                // the saved id matches no team, selectedTeam stays 0 and the first team is used.
                long lastTeam = preferences.prefs.getLong("lclteam", 0L);
                if (lastTeam != 0) {
                    for (int i = 0; i < teams.size(); i++) {
                        if (teams.get(i).index == lastTeam) {
                            selectedTeam = i;
                            break;
                        }
                    }
                }
                TeamInfo selected;

                // When a team id was saved, the saved section under "lcltype" is restored too and
                // indexes menuItems, for example 2 selects the trash entry. This runs even when
                // the team lookup fell back to index 0.
                if (lastTeam != 0) {
                    selected = teams.get(selectedTeam);
                    menuAdapter.selectedTeamIndex = selectedTeam;
                    int lastType = preferences.prefs.getInt("lcltype", 0);
                    view.setMenuTypeName(menuAdapter.menuItems[lastType]);
                    menuAdapter.selectedItemIndex = lastType;
                } else {
                    selected = teams.get(0);
                    view.setMenuTypeName(menuAdapter.menuItems[0]);
                }
                view.setTeamName(selected.name);
                view.setFolderTitle(selected.name);
                view.refreshMenu();
                // loadFolder reads the selectedItemIndex set above, so the restored section is
                // what loads.
                loadFolder(selected.index);
            }
        } else {
            // Attach mode offers only the constructor's team and two sections, with no trash
            // entry, and disables the team selector.
            if (isAttachMode()) {
                view.setTitle(R.string.attach_file, "");
                view.setTeamSelectorEnabled(false);
                view.setMenuDrawerEnabled(true);
                TeamInfo myTeam = repository
                        .getTeam(teamId)
                        .blockingGet();
                final FileCollectionMenuAdapter adapter = menuAdapter;
                ArrayList<TeamInfo> teamInfos = new ArrayList<>(Arrays.asList(myTeam));
                String[] menuItems = new String[]{
                        context.getString(R.string.my_cloud),
                        context.getString(R.string.stash)
                };
                adapter.teamInfos = teamInfos;
                adapter.menuItems = menuItems;
                adapter.selectedTeamIndex = 0;
                adapter.selectedItemIndex = 0;

                view.setTeamName(myTeam.name);
                view.setFolderTitle(myTeam.name);
                view.setMenuTypeName(menuAdapter.menuItems[0]);
                view.refreshMenu();

                // Selection mode is entered before the load so the first tap on a file toggles it
                // instead of opening it.
                enterSelectionMode();
                loadFolder(myTeam.index);

            } else {
                view.setTitle(R.string.cloud, "");
                ArrayList<TeamInfo> teams = repository
                        .getTeams()
                        .map(ArrayList::new)
                        .blockingGet();
                if (!teams.isEmpty()) {
                    view.setTeamSelectorEnabled(true);
                    view.setMenuDrawerEnabled(true);
                    int selectedTeam = 0;
                    // Finds the position of the constructor's team for the drawer; if none
                    // matches, names come from team 0.
                    for (int i = 0; i < teams.size(); i++) {
                        if (teams.get(i).index == teamId) {
                            selectedTeam = i;
                            break;
                        }
                    }
                    final FileCollectionMenuAdapter adapter = menuAdapter;
                    ArrayList<TeamInfo> teamInfos = teams;
                    String[] menuItems = new String[]{
                            context.getString(R.string.my_cloud),
                            context.getString(R.string.stash),
                            context.getString(R.string.trashcan)
                    };
                    adapter.teamInfos = teamInfos;
                    adapter.menuItems = menuItems;
                    adapter.selectedTeamIndex = 0;
                    adapter.selectedItemIndex = 0;

                    view.setTeamName(teams.get(selectedTeam).name);
                    view.setFolderTitle(teams.get(selectedTeam).name);
                    menuAdapter.selectedTeamIndex = selectedTeam;
                    menuAdapter.selectedItemIndex = 0;
                    view.setMenuTypeName(menuAdapter.menuItems[0]);
                    view.refreshMenu();

                    // Opens the folder given to the jump constructor; openFolderWithName chooses
                    // the section from the folder's kind and overwrites the selectedItemIndex of 0
                    // set above.
                    openFolderWithName(teamId, currentFolder, parentFolders, null);
                }
            }
        }
    }

    /**
     * Rereads the sort preferences, then reloads the folder on screen; onActivityResult calls this
     * when the filter screen (request 81) returns.
     */
    public void refresh() {
        sortField = preferences.getSortField();
        sortOrder = preferences.getSortOrder();
        reloadFolder();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu) {

        // The menu is rebuilt from scratch on every call. In normal selection mode the toolbar
        // shows the selected count and formatted total size and no menu items are inflated.
        menu.clear();
        if (cloudAdapter.selectionMode && !cloudAdapter.folderSelectable) {
            int selectCount = cloudAdapter.getSelectedCount();
            long totalSize = FileSizeFormatter.sumSize(cloudAdapter.copySelectedItems());
            view.setSelectionTitle(selectCount, ViewUtils.formatFileSize(totalSize));
            updateActionBar(selectCount);
            return;
        }

        if (isAttachMode()) {
            view.setToolbarTitle(R.string.attach_file);
        } else {
            view.setToolbarTitle(R.string.cloud);
        }
        updateTitle();

        view.inflateMenu(R.menu.menu_cloud, menu);

        // Grid and list actions show the mode the user can switch to, not the current one.
        if (cloudAdapter.gridMode) {
            menu.findItem(R.id.action_grid).setVisible(false);
            menu.findItem(R.id.action_list).setVisible(true);
        } else {
            menu.findItem(R.id.action_grid).setVisible(true);
            menu.findItem(R.id.action_list).setVisible(false);
        }

        // The folder-picking screen only offers ordering; otherwise create and upload appear only
        // in the cloud section and clear-trash only in the trash.
        if (cloudAdapter.folderSelectable) {
            menu.findItem(R.id.action_search).setVisible(false);
            menu.findItem(R.id.action_more).setVisible(false);
            menu.findItem(R.id.action_order_attach).setVisible(true);
        } else {
            menu.findItem(R.id.action_order_attach).setVisible(false);
            switch (menuAdapter.selectedItemIndex) {
            case 0: // 클라우드 (Cloud, Attach)
                menu.findItem(R.id.action_create_folder).setVisible(true);
                menu.findItem(R.id.action_upload_file).setVisible(true);
                menu.findItem(R.id.action_clear_trash).setVisible(false);
                break;
            case 1: // 보관함 (Cloud, Attach)
                menu.findItem(R.id.action_create_folder).setVisible(false);
                menu.findItem(R.id.action_upload_file).setVisible(false);
                menu.findItem(R.id.action_clear_trash).setVisible(false);
                break;
            case 2: // 휴지통 (Cloud)
                menu.findItem(R.id.action_create_folder).setVisible(false);
                menu.findItem(R.id.action_upload_file).setVisible(false);
                menu.findItem(R.id.action_clear_trash).setVisible(true);
                break;
            }
        }

        boolean selectResult = AppConfig.isWorkTask;
        if (selectResult) {
            menu.findItem(R.id.action_select).setVisible(false);
        }
    }

    /**
     * Request codes used with the view: 80 search, 81 filter, 82 local file picker, 83 copy
     * destination, 84 move destination; results return through onActivityResult.
     */
    @Override
    public void onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_order:
            case R.id.action_order_attach:
                // The filter screen gets the source matching the current section; its OK result
                // triggers refresh.
                switch (menuAdapter.selectedItemIndex) {
                    case 0: // 클라우드 (Cloud, Attach)
                        view.startFilterForResult(FileCollectionFilterActivity.createIntent(context)
                                .putExtra("Source", FileCollectionFilterActivity.Source.CLOUD), 81);
                        break;
                    case 1: // 보관함 (Cloud, Attach)
                        view.startFilterForResult(FileCollectionFilterActivity.createIntent(context)
                                .putExtra("Source", FileCollectionFilterActivity.Source.STASH), 81);
                        break;
                    case 2: // 휴지통 (Cloud)
                        view.startFilterForResult(FileCollectionFilterActivity.createIntent(context)
                                .putExtra("Source", FileCollectionFilterActivity.Source.TRASH), 81);
                        break;
                }
                break;
            case R.id.action_upload_file:
                pickLocalFile();
                break;
            case R.id.action_search:
                // The search screen returns a folder and its parents, which onActivityResult opens
                // with openFolderWithName.
                view.startActivityForResult(SearchCloudActivity.createIntent(context,
                        menuAdapter.getSelectedTeamInfo()), 80);
                break;
            case R.id.action_create_folder:
                view.showFolderNameInput(input -> {
                    // The entered folder name arrives in the input's tag; a null or non-string tag
                    // shows the name alert toast and sends nothing.
                    Object data = input.getTag();
                    if (data != null && data instanceof String) {
                        showProgress();
                        // Team and parent folder are captured at tap time, so the reply inserts
                        // into that parent; insertFileSorted skips it if the user has moved to
                        // another folder meanwhile.
                        final long teamId = menuAdapter.getSelectedTeamInfo().index;
                        final FileInfo parentFolder = cloudAdapter.currentFolder;
                        final String parentId = parentFolder.id;
                        final String title = (String) data;
                        apiService.createStorageFolder("v71", teamId, parentId, title,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // The completion toast is shown before reading "id";
                                            // if "id" is missing the JSONException skips the
                                            // insert, but progress is still hidden below.
                                            showToastRes(R.string.folder_creation_completed);
                                            String fileId = response.getString("id");
                                            FileInfo newFolder = new FileInfo();
                                            newFolder.id = fileId;
                                            newFolder.name = title;
                                            newFolder.groupId = teamId;
                                            // Timestamps are set locally in seconds so the new
                                            // folder can be placed by the current sort without a
                                            // refetch.
                                            newFolder.created = System.currentTimeMillis() / 1000;
                                            newFolder.modified = newFolder.created;
                                            newFolder.type = "folder";
                                            insertFileSorted(parentFolder, newFolder);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        hideProgress();
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        hideProgress();
                                        if (error instanceof NoConnectionError) {
                                            showToastRes(R.string.network_no_connected_error);
                                        } else {
                                            showToastRes(R.string.temporarily_fail_to_request);
                                        }
                                    }
                                });
                        return;
                    }
                    showToastRes(R.string.insert_foldername_alert);
                });
                break;
            case R.id.action_grid:
                // gridMode is the flag onCreateOptionsMenu reads to show the opposite toggle.
                cloudAdapter.gridMode = true;
                view.showGrid();
                break;
            case R.id.action_list:
                cloudAdapter.gridMode = false;
                view.showList();
                break;
            case R.id.action_select:
                enterSelectionMode();
                break;
            case R.id.action_clear_trash:
                // The count in the dialog title is the number of items loaded in the list, not
                // totalCount from the server.
                String title = String.format(context.getString(R.string.force_delete_trash_file_title), cloudAdapter.items.size());
                String message = context.getString(R.string.force_delete_trash_file_content);
                String positive = context.getString(R.string.dialog_confirm);
                String negative = context.getString(R.string.dialog_cancel);

                view.showConfirmDialog(title, message, positive, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();
                        TeamInfo teamInfo = menuAdapter.getSelectedTeamInfo();
                        apiService.emptyTrash("v71", teamInfo.index,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        // After the trash is emptied on the server the local list
                                        // is cleared and the empty-trash message shown without a
                                        // refetch.
                                        cloudAdapter.items.clear();
                                        cloudAdapter.notifyDataSetChanged();
                                        showEmptyMessage();
                                        hideProgress();
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        hideProgress();
                                        if (error instanceof NoConnectionError) {
                                            showToastRes(R.string.network_no_connected_error);
                                        } else {
                                            showToastRes(R.string.temporarily_fail_to_request);
                                        }
                                    }
                                });
                    }
                }, negative, new View.OnClickListener() {
                    // Cancel does nothing here.
                    @Override
                    public void onClick(View v) {
                    }
                });

                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Every bottom-bar action requires an allowed connection; without one the view shows a
        // network error and nothing runs.
        if (!ConnectivityObserver.INSTANCE.hasAllowedConnection()) {
            view.showError(ErrorType.NETWORK_NOT_CONNECTED);
            return;
        }

        int key = v.getId();

        switch (key) {

            case R.id.cloud_bottom_delete: // 클라우드, 보관함 공용 삭제 버튼
            case R.id.stash_bottom_delete:
                // Cloud and stash delete both move the selection to the trash through
                // deleteSelected.
                deleteSelected();
                break;

            case R.id.cloud_bottom_download: // 클라우드, 보관함 공용 다운로드 버튼
            case R.id.stash_bottom_download:
                downloadSelected();
                break;

            case R.id.cloud_bottom_share: // 클라우드 팀 공유 버튼
                // Shares the selected items with the current team, then leaves selection mode.
                view.startActivity(ShareActivity.createTeamFilesIntent(context,
                        menuAdapter.getSelectedTeamInfo(), cloudAdapter.copySelectedItems(), false));
                resetSelection();
                break;

            case R.id.cloud_bottom_send_menu_btn: // 선택 파일 보내기 버튼
                // Returns the selected items under "ResultFiles" to the calling screen and
                // finishes.
                Intent intent = new Intent();
                intent.putParcelableArrayListExtra("ResultFiles", cloudAdapter.copySelectedItems());
                view.finishWithResult(intent);
                break;

            case R.id.cloud_bottom_more_open: // 클라우드 파일 열기
                // The viewer gets the run of items from the first non-folder onward. For [A/, B/,
                // x.jpg, y.jpg] with y.jpg selected, start is 2, fileImages is [x.jpg, y.jpg] and
                // position is 1. If every item is a folder, start stays 0.
                if (cloudAdapter.copySelectedItems().isEmpty()) {
                    break;
                }
                FileInfo selectedFile = cloudAdapter.copySelectedItems().get(0);
                ArrayList<FileInfo> fileImages = new ArrayList<>();
                // 첫 번째 파일 위치, 파일이 없으면 0
                int start = 0;
                for (int i = 0; i < cloudAdapter.items.size(); i++) {
                    if (!cloudAdapter.items.get(i).isFolder()) {
                        start = i;
                        break;
                    }
                }
                fileImages.addAll(cloudAdapter.items.subList(start, cloudAdapter.items.size()));
                int position = fileImages.indexOf(selectedFile);
                // An empty string stands for the folder id when no current folder is set.
                final FileInfo currentFolder = cloudAdapter.currentFolder;
                view.openImageDetail(ImageDetailViewActivity.newCloudIntent(context,
                                        menuAdapter.getSelectedTeamInfo().index,
                                        fileImages,
                                        position,
                                        totalCount,
                                        loadedCount,
                                        getSortKey(),
                                        sortOrder,
                                        currentFolder != null ? currentFolder.id : ""));
                break;

            case R.id.cloud_bottom_more_copy: // 클라우드, 보관함 공용 복사하기
                // A copy excludes no destination folder; the selected folder and file ids go
                // separately to the picker, whose result comes back as request 83.
                view.startFolderSelectForResult(CloudFolderSelectActivity.createCopyIntent(context,
                        menuAdapter.getSelectedTeamInfo().index,
                        new HashSet<String>(),
                        new HashSet<>(cloudAdapter.selectedFolders.keySet()),
                        new HashSet<>(cloudAdapter.selectedFiles.keySet())),
                        83);
                break;

            case R.id.cloud_bottom_more_move: // 클라우드 파일 이동
                FileInfo currentFolder1 = cloudAdapter.currentFolder;
                HashSet<String> excludeFolderIds = new HashSet<>();
                // A move excludes the folder on screen as destination; the cloud root has no id,
                // so it is excluded under the key "normal". Result returns as request 84.
                if (currentFolder1.isNormal()) {
                    if (currentFolder1.hasNoId()) {
                        excludeFolderIds.add("normal");
                    } else {
                        excludeFolderIds.add(currentFolder1.id);
                    }
                }
                view.startFolderSelectForResult(CloudFolderSelectActivity.createMoveIntent(context,
                        menuAdapter.getSelectedTeamInfo().index,
                        excludeFolderIds,
                        new HashSet<>(cloudAdapter.selectedFolders.keySet()),
                        new HashSet<>(cloudAdapter.selectedFiles.keySet())),
                        84);

                break;

            case R.id.cloud_bottom_more_rename: // 클라우드 개별파일 이름 바꾸기
                if (cloudAdapter.copySelectedItems().isEmpty()) {
                    break;
                }
                final FileInfo oneFile = cloudAdapter.copySelectedItems().get(0);
                String name;
                final String ext;
                // Only the base name is edited. For "report.final.pdf" the dialog shows
                // "report.final" and ext is "pdf", so typing "summary" renames to "summary.pdf".
                // Folders and names without a dot keep the whole name and an empty ext.
                if (oneFile.isFolder()) {
                    // Folder
                    name = oneFile.name;
                    ext = "";
                } else {
                    if (oneFile.name.lastIndexOf(".") >= 0) {
                        name = oneFile.name.substring(0, oneFile.name.lastIndexOf("."));
                        ext = oneFile.name.substring(oneFile.name.lastIndexOf(".") + 1);
                    } else {
                        name = oneFile.name;
                        ext = "";
                    }
                }

                view.showRenameInput(input -> {
                    Object data = input.getTag();
                    if (data != null && data instanceof String) {
                        showProgress();
                        final String title = (String) data +
                                (TextUtils.isEmpty(ext) ? "" : StringBuilders.concat(".", ext));
                        // An unchanged name sends no request; the selection is simply closed.
                        if (oneFile.name.equals(title)) {
                            resetSelection();
                            hideProgress();
                            return;
                        }
                        final long teamId = menuAdapter.getSelectedTeamInfo().index;
                        apiService.renameStorageItem("v71", teamId, oneFile.id, title, new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // The item is updated in place so the same object the selection
                                // refers to carries the new name.
                                oneFile.setRoomAndName(teamId, title);
                                // The item is removed and reinserted so the new name takes its
                                // sorted place. Both counters are restored afterwards, since a
                                // rename does not change the item count.
                                long savedTotal = totalCount;
                                long savedLoaded = loadedCount;
                                cloudAdapter.items.remove(oneFile);
                                insertFileSorted(cloudAdapter.currentFolder, oneFile);
                                totalCount = savedTotal;
                                loadedCount = savedLoaded;
                                cloudAdapter.notifyDataSetChanged();
                                resetSelection();
                                hideProgress();
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgress();
                                if (error instanceof NoConnectionError) {
                                    showToastRes(R.string.network_no_connected_error);
                                } else {
                                    showToastRes(R.string.temporarily_fail_to_request);
                                }
                            }
                        });
                    }
                }, name);

                break;

            case R.id.trash_bottom_restore: // 휴지통 파일 복구(선택된 아이템 - 확인)
                // Restores all selected trash items in one request, folder ids first, then file
                // ids.
                showProgress();
                ArrayList<String> restoreItems = new ArrayList<>();
                restoreItems.addAll(cloudAdapter.selectedFolders.keySet());
                restoreItems.addAll(cloudAdapter.selectedFiles.keySet());
                apiService.restoreStorage("v71", menuAdapter.getSelectedTeamInfo().index,
                        restoreItems,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Restored items are dropped from the trash list locally; the
                                // toast reads the selected count before resetSelection runs.
                                removeSelectedItems();
                                cloudAdapter.notifyDataSetChanged();
                                showToast(String.format(context.getString(R.string.trash_file_restore_result_alert), cloudAdapter.getSelectedCount()));
                                resetSelection();
                                hideProgress();

                                // When the list empties, a reload fetches the next items from the
                                // server or shows the empty message.
                                if (cloudAdapter.items.isEmpty()) {
                                    reloadFolder();
                                    return;
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                hideProgress();
                                if (error instanceof NoConnectionError) {
                                    showToastRes(R.string.network_no_connected_error);
                                } else {
                                    showToastRes(R.string.temporarily_fail_to_request);
                                }
                            }
                        }
                );
                break;

            case R.id.trash_bottom_delete: // 휴지통 파일 완전삭제(선택된 아이템 => 다이얼로그)

                // Ids are gathered before the dialog opens, so the count in its message matches
                // what the request sends.
                final ArrayList<String> deleteItems = new ArrayList<>();
                deleteItems.addAll(cloudAdapter.selectedFolders.keySet());
                deleteItems.addAll(cloudAdapter.selectedFiles.keySet());

                view.showDeleteConfirmDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress();

                        // Confirmed permanent delete; on success the same local removal, toast and
                        // empty-list reload as restore apply.
                        apiService.updateTrashItems("v71", menuAdapter.getSelectedTeamInfo().index,
                                deleteItems,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        removeSelectedItems();
                                        cloudAdapter.notifyDataSetChanged();
                                        showToast(String.format(context.getString(R.string.trash_file_perfect_delete_result_alert), cloudAdapter.getSelectedCount()));
                                        resetSelection();
                                        hideProgress();

                                        if (cloudAdapter.items.isEmpty()) {
                                            reloadFolder();
                                            return;
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        hideProgress();
                                        if (error instanceof NoConnectionError) {
                                            showToastRes(R.string.network_no_connected_error);
                                        } else {
                                            showToastRes(R.string.temporarily_fail_to_request);
                                        }
                                    }
                                });
                    }
                }, context.getString(R.string.perfect_delete),
                        String.format(context.getString(R.string.delete_trash_files_alert_content), deleteItems.size()));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case 82:
                    // Uploads target the folder on screen with its history; the picked files
                    // arrive as a list under "data" and the upload runs in a service.
                    FileInfo folder = cloudAdapter.currentFolder;
                    ArrayDeque<FileInfo> parents = cloudAdapter.folderHistory;
                    Intent intent = FileUploadService.createIntent(context,
                            menuAdapter.getSelectedTeamInfo().index, folder, parents,
                            (ArrayList) data.getSerializableExtra("data"));
                    view.startUploadService(intent);
                    Toast.makeText(context, context.getString(R.string.start_upload_alert), Toast.LENGTH_SHORT).show();
                    break;
                case 80:
                    // The search result's parent list becomes a deque so it can serve as folder
                    // history; the name argument is an empty string.
                    FileInfo searchedFolder = (FileInfo) data.getParcelableExtra("folder");
                    ArrayDeque<FileInfo> searchParents = new ArrayDeque<>(data.getParcelableArrayListExtra("parents"));
                    openFolderWithName(menuAdapter.getSelectedTeamInfo().index, searchedFolder, searchParents, "");
                    break;
                case 83:
                    showProgress();

                    // Copies are mirrored locally only in the cloud section, and only when the
                    // destination is the root while at root, or the folder on screen.
                    if (menuAdapter.selectedItemIndex == 0) {
                        FileInfo copyDstFolder = (FileInfo) data.getParcelableExtra("folder");

                        boolean isCopyDstToRoot = cloudAdapter.isAtRoot() && copyDstFolder.hasNoId();
                        boolean isCopyDstToCurrentFolder = copyDstFolder.id.equals(cloudAdapter.currentFolder.id);

                        if (isCopyDstToRoot || isCopyDstToCurrentFolder) {
                            ArrayList<FileCopyResult> results = data.getParcelableArrayListExtra("copyresults");
                            // Maps each original id to its copy's id from the picker's results, so
                            // each clone gets its new server id; an id missing from the results
                            // leaves the clone's id null.
                            Map<String, String> mapOldIdToNewId = new HashMap<>();
                            for (FileCopyResult result : results) {
                                mapOldIdToNewId.put(result.origin, result.id);
                            }
                            ArrayList<FileInfo> selectedItems = new ArrayList<>(cloudAdapter.selectedFolders.values());
                            selectedItems.addAll(cloudAdapter.selectedFiles.values());

                            for (FileInfo file : selectedItems) {
                                try {
                                    // Each selected item is cloned, not moved, since the original
                                    // stays in place.
                                    FileInfo copiedFile = file.clone();
                                    // created is reset to now in seconds, matching the seconds
                                    // used for new folders.
                                    copiedFile.created = System.currentTimeMillis() / 1000;
                                    copiedFile.id = mapOldIdToNewId.get(file.id);
                                    insertFileSorted(copyDstFolder, copiedFile);
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    resetSelection();
                    // The toast text comes from the destination picker under "toast".
                    String toast = data.getStringExtra("toast");
                    Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
                    hideProgress();
                    break;
                case 84:
                    showProgress();

                    ArrayList<FileInfo> selectedItems = new ArrayList<>(cloudAdapter.selectedFolders.values());
                    selectedItems.addAll(cloudAdapter.selectedFiles.values());
                    // Moved items leave the folder on screen, so they are removed from the list
                    // and the counters drop by the number found.
                    removeFiles(cloudAdapter.currentFolder, selectedItems);

                    resetSelection();
                    String msg = data.getStringExtra("toast");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    hideProgress();
                    break;
                case 81:
                    refresh();

                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grant array leaves everything unchanged. On grant, 81 retries the file picker
        // and 80 retries the download; these codes are separate from the activity request codes.
        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                switch (requestCode) {
                    case 81:
                        pickLocalFile();
                        break;
                    case 80:
                        downloadSelected();
                        break;
                    default:
                        break;
                }
            } else {
                view.showPermissionDenied();
            }
        }
    }

    // 선택 모드를 종료하고 선택 상태를 초기화함
    @Override
    public void resetSelection() {
        view.hideBottomBar();

        // The folder-picking screen stays in selection mode and only empties the selection maps;
        // otherwise selection mode ends and the title and team selector return.
        if (cloudAdapter.folderSelectable) {
            cloudAdapter.selectedItems.clear();
            cloudAdapter.selectedFiles.clear();
            cloudAdapter.selectedFolders.clear();
        } else {
            view.setTeamSelectorEnabled(true);
            cloudAdapter.setSelectionMode(false);
            if (isAttachMode()) {
                view.setTitle(R.string.attach_file,
                        menuAdapter.getSelectedTeamInfo().name);
            } else {
                view.setTitle(R.string.cloud,
                        menuAdapter.getSelectedTeamInfo().name);
            }
            view.invalidateOptionsMenu();
        }
        view.setMenuDrawerEnabled(true);
        view.notifyListChanged();
    }

    /**
     * Reloads the first page of the current place: the section root through loadFolder, or the
     * open folder through openFolder with its history kept.
     */
    public final void reloadFolder() {
        if (cloudAdapter.isAtRoot()) {
            loadFolder(menuAdapter.getSelectedTeamInfo().index);
        } else {
            long teamId = menuAdapter.getSelectedTeamInfo().index;
            openFolder(teamId, cloudAdapter.currentFolder, cloudAdapter.folderHistory);
        }
    }

    /**
     * Leaves the context, view, adapters, api service and disposables unset and does not register
     * on the bus.
     */
    public CloudFilePresenter() {
    }

    /**
     * Registering here ties this presenter to the static bus until onDestroy unregisters it.
     */
    public CloudFilePresenter(Context context, FileCollectionView view,
                               FileCollectionMenuAdapter menuAdapter,
                               CloudAdapter cloudAdapter) {
        this.context = context;
        this.view = view;
        this.menuAdapter = menuAdapter;
        this.cloudAdapter = cloudAdapter;
        this.apiService = FeedApi.instance;
        this.repository = new TeamRepository(ApiClient.getInstance(),
                AppDatabase.getInstance());
        this.disposables = new CompositeDisposable();

        new LinkedHashSet<>();
        eventBus.register(this);
        mode = FileCollectionActivity.Mode.MODE_CLOUD_ROOT;
    }

    /**
     * The mode passed here replaces the root mode the chained constructor sets.
     */
    public CloudFilePresenter(Context context,
                              FileCollectionActivity.Mode mode,
                              FileCollectionView view,
                              FileCollectionMenuAdapter menuAdapter,
                              CloudAdapter cloudAdapter,
                              long teamId) {
        this(context, view, menuAdapter, cloudAdapter);
        this.teamId = teamId;
        this.mode = mode;
    }

    // JUMP to a Folder
    public CloudFilePresenter(Context context,
                              FileCollectionView view,
                              FileCollectionMenuAdapter menuAdapter,
                              CloudAdapter cloudAdapter,
                              long teamId,
                              FileInfo currentFolder,
                              ArrayDeque<FileInfo> parentFolders) {
        this(context, view, menuAdapter, cloudAdapter);
        this.teamId = teamId;
        this.mode = FileCollectionActivity.Mode.MODE_CLOUD_ATTACH_MULTIPLE;
        this.currentFolder = currentFolder;
        this.parentFolders = parentFolders;
        this.mode = FileCollectionActivity.Mode.MODE_CLOUD_JUMP;
    }

    /**
     * Starts selection with a zero count and "0" size in the title, locks team and drawer, and
     * redraws list and menu.
     */
    public void enterSelectionMode() {
        cloudAdapter.setSelectionMode(true);
        view.setTeamSelectorEnabled(false);
        view.setMenuDrawerEnabled(false);
        view.setSelectionTitle(0, "0");
        view.notifyListChanged();
        view.invalidateOptionsMenu();
    }

    /**
     * Inserts into the shown list only when fileFolder is the folder on screen. Folders always
     * stay ahead of files. Within each kind the list is ascending when sortOrder is 0 and
     * descending otherwise, by name or by modified. For example, ascending by name, [A/, C/,
     * x.txt] plus B/ gives [A/, B/, C/, x.txt].
     */
    public final void insertFileSorted(FileInfo fileFolder, FileInfo file) {
        // Skips the insert when fileFolder is not the folder on screen, so events and replies for
        // other folders leave the list alone.
        if (!cloudAdapter.currentFolder.isSameItem(fileFolder)) {
            return;
        }
        ArrayList<FileInfo> items = cloudAdapter.items;
        // On an empty list the file is added without a comparison and the empty text hidden.
        if (items.isEmpty()) {
            items.add(file);
            view.hideEmptyText();
        } else {
            // Walks the list and inserts before the first item that should follow the new one;
            // every insert increments both counters and stops the loop.
            for (int i = 0; i < items.size(); i++) {
                FileInfo current = items.get(i);
                if (current.isFolder() == file.isFolder()) {
                    if (sortOrder == 0) {
                        if (sortField.equals("name")) {
                            // Strict comparison puts a new item after existing items with an equal
                            // name or time.
                            if (current.name.compareTo(file.name) > 0) {
                                totalCount++;
                                loadedCount++;
                                items.add(i, file);
                                break;
                            }
                        } else {
                            if (current.modified > file.modified) {
                                totalCount++;
                                loadedCount++;
                                items.add(i, file);
                                break;
                            }
                        }

                    } else {
                        if (sortField.equals("name")) {
                            if (current.name.compareTo(file.name) < 0) {
                                totalCount++;
                                loadedCount++;
                                items.add(i, file);
                                break;
                            }
                        } else {
                            if (current.modified < file.modified) {
                                totalCount++;
                                loadedCount++;
                                items.add(i, file);
                                break;
                            }
                        }
                    }
                } else {
                    // A folder meeting the first file is inserted there, keeping folders ahead of
                    // files; a file passing folders keeps scanning.
                    if (!current.isFolder() && file.isFolder()) {
                        totalCount++;
                        loadedCount++;
                        items.add(i, file);
                        break;
                    }
                }
                // Reaching the last item without an insert appends at the end.
                if (i == items.size() - 1) {
                    totalCount++;
                    loadedCount++;
                    items.add(file);
                    break;
                }
            }
        }
        view.notifyListChanged();
    }

    // Removes the selected items from the list; the counters drop only for items that were on it.
    private void removeSelectedItems() {
        // Works on a copy of the selection, so removing from the list does not disturb the loop.
        for (FileInfo fileInfo : cloudAdapter.copySelectedItems()) {
            if (cloudAdapter.items.remove(fileInfo)) {
                totalCount--;
                loadedCount--;
            }
        }
    }

    public final void removeFiles(FileInfo currentFolder, Collection<FileInfo> fileInfos) {
        FileInfo pivot = cloudAdapter.currentFolder;
        // Only the team (groupId) is compared, not the folder, so any folder from the same team
        // passes. Callers rely on this with a placeholder holding just the team.
        if (pivot.groupId != currentFolder.groupId) {
            return;
        }
        // Rebuilds the list through an id-keyed map that keeps order. For items [a, b, c] and
        // removals {b, z}, the list becomes [a, c] and both counters drop by one, since z was not
        // present.
        Map<String, FileInfo> existingItems = new LinkedHashMap<>();
        for (FileInfo file : cloudAdapter.items) {
            existingItems.put(file.id, file);
        }
        for (FileInfo file : fileInfos) {
            if (existingItems.remove(file.id) != null) {
                totalCount--;
                loadedCount--;
            }
        }
        Collection<FileInfo> remaining = existingItems.values();
        cloudAdapter.items.clear();
        cloudAdapter.items.addAll(remaining);
        cloudAdapter.notifyDataSetChanged();
        ArrayList<FileInfo> items = cloudAdapter.items;
        if (items == null || items.isEmpty()) {
            showEmptyMessage();
        } else {
            view.hideEmptyText();
        }
    }

    public final void downloadSelected() {
        // Without storage permission it asks with code 80; onRequestPermissionsResult retries this
        // method when granted.
        if (ResourceUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            view.startDownloadService(FileDownloadService.createMultipleFilesIntent(context,
                    cloudAdapter.copySelectedItems(), menuAdapter.getSelectedTeamInfo().index));
            resetSelection();
        } else {
            view.requestStoragePermission(80);
        }
    }

    public final void navigateUp() {
        if (loading) return;
        // Pops the last folder from the history; a parent with no id is the section root, reloaded
        // through loadFolder, otherwise openFolder opens it with the shortened history.
        FileInfo parent = cloudAdapter.folderHistory.isEmpty() ? null : cloudAdapter.folderHistory.pollLast();
        if (parent.hasNoId()) {
            loadFolder(menuAdapter.getSelectedTeamInfo().index);
        } else {
            openFolder(menuAdapter.getSelectedTeamInfo().index, parent, cloudAdapter.folderHistory);
        }
    }

    public final void loadMore() {
        // Only one page request at a time; the scroll handler may call this repeatedly.
        if (loading) {
            return;
        }
        showProgress();
        final TeamInfo teamInfo = menuAdapter.getSelectedTeamInfo();
        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    long totalCount = new JSONObject(response).getLong("cnt");

                    // If the server count grew, the offset moves past the new entries and the
                    // request repeats. With totalCount 120, loadedCount 100 and "cnt" 125,
                    // loadedCount becomes 105 and the next page starts there.
                    if (totalCount > CloudFilePresenter.this.totalCount) {
                        loadedCount += totalCount - CloudFilePresenter.this.totalCount;
                        CloudFilePresenter.this.totalCount = totalCount;

                        hideProgress();
                        loadMore();
                    } else {
                        ArrayList<FileInfo> fileInfos = new ArrayList<>(ResourceUtils
                                .parseList(new JSONObject(response)
                                        .getString("files"), FileInfo.class));

                        // Page items get the team and the section's location before being
                        // appended.
                        assignOwnership(fileInfos, teamInfo.index);
                        loadedCount += fileInfos.size();

                        // An empty page marks the end so onScrolled stops calling loadMore.
                        if (fileInfos.isEmpty()) {
                            endReached = true;
                        }

                        cloudAdapter.items.addAll(fileInfos);
                        view.notifyListChanged();
                        hideProgress();
                    }
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    hideProgress();
                }
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                if (error instanceof NoConnectionError) {
                    showToastRes(R.string.network_no_connected_error);
                } else {
                    showToastRes(R.string.temporarily_fail_to_request);
                }
            }
        };

        // Pages are 100 items starting at loadedCount; the cloud request includes the open
        // folder's id, while stash and trash are team-wide lists.
        switch (menuAdapter.selectedItemIndex) {
            case 0: // 클라우드
                FileInfo folder = cloudAdapter.currentFolder;
                apiService.getStorageFiles("v71", teamInfo.index, 100, loadedCount,
                        folder == null ? null : folder.id, getSortKey(), sortOrder, true, listener, errorListener);
                break;
            case 1: // 보관함
                apiService.getStorageStash("v71", teamInfo.index, 100, loadedCount, getSortKey(),
                        sortOrder, listener, errorListener);
                break;
            case 2: // 휴지통
                apiService.getTrash("v71", teamInfo.index, 100, loadedCount, getSortKey(),
                        sortOrder, listener, errorListener);
                break;
        }
    }

    public final String getSortKey() {
        // Name sorting keeps "name"; otherwise cloud and trash sort by "modified" and stash, or
        // any other index, by "created".
        if (sortField.equals("name")) {
            return sortField;
        }
        switch (menuAdapter.selectedItemIndex) {
            case 0: // 클라우드
            case 2: // 휴지통
                return "modified";
            case 1: // 보관함
            default:
                return "created";
        }
    }

    /**
     * Stamps each item with the team and a location string for the current section; for an index
     * outside 0 to 2 only the team is set.
     */
    public final void assignOwnership(ArrayList<FileInfo> fileInfos, long teamId) {
        for (FileInfo file : fileInfos) {
            file.groupId = teamId;
            switch (menuAdapter.selectedItemIndex) {
                case 0: // 클라우드
                    file.location = "normal";
                    break;
                case 1: // 보관함
                    file.location = "stash";
                    break;
                case 2: // 휴지통
                    file.location = "trash";
                    break;
            }
        }
    }


    public final void pickLocalFile() {
        // Asks for storage permission with code 81 when missing; when granted, the local picker
        // opens with request 82 unless it gives no intent.
        if (ResourceUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = LocalFileExplorerActivity.createIntent(context);
            if (intent != null) {
                view.startFilePickerForResult(intent, 82);
            }
        } else {
            view.requestStoragePermission(81);
        }
    }

    public final void updateActionBar(int selectCount) {
        // With nothing selected the bottom bar hides; attach mode also rebuilds the menu so the
        // ordering action returns.
        if (selectCount == 0) {
            view.hideBottomBar();
            if (isAttachMode()) {
                view.invalidateOptionsMenu();
            }
            return;
        }
        if (cloudAdapter.folderSelectable) {
            view.showAttachBottomBar();
        } else {
            switch (menuAdapter.selectedItemIndex) {
                case 0: // 클라우드 (Cloud, Attach)
                    // In the cloud section the bar depends on what is selected: one folder,
                    // several folders, one file, several files, or a mix.
                    boolean onlyFolders = !cloudAdapter.selectedFolders.isEmpty()
                            && cloudAdapter.selectedFiles.isEmpty();
                    boolean onlyFiles = cloudAdapter.selectedFolders.isEmpty()
                            && !cloudAdapter.selectedFiles.isEmpty();
                    boolean mixed = !cloudAdapter.selectedFolders.isEmpty()
                            && !cloudAdapter.selectedFiles.isEmpty();

                    if (onlyFolders) {
                        switch (cloudAdapter.selectedFolders.size()) {
                            case 1:
                                view.showSingleFolderBottomBar();
                                break;
                            default:
                                view.showFoldersBottomBar();
                                break;
                        }
                    } else if (onlyFiles) {
                        switch (cloudAdapter.selectedFiles.size()) {
                            case 1:
                                view.showSingleFileBottomBar();
                                break;
                            default:
                                view.showFilesBottomBar();
                                break;
                        }
                    } else if (mixed) {
                        view.showMixedBottomBar();
                    }

                    break;
                case 1: // 보관함 (Cloud, Attach)
                    // Stash and trash only distinguish one selected item from several.
                    if (cloudAdapter.copySelectedItems().size() == 1) {
                        view.showSingleStashBottomBar();
                    } else if (cloudAdapter.copySelectedItems().size() > 1) {
                        view.showStashBottomBar();
                    }
                    break;
                case 2: // 휴지통 (Cloud)
                    if (cloudAdapter.copySelectedItems().size() == 1) {
                        view.showSingleTrashBottomBar();
                    } else if (cloudAdapter.copySelectedItems().size() > 1) {
                        view.showTrashBottomBar();
                    }
                    break;
            }
        }
    }

    public final void handleItemClick(int position) {
        switch (menuAdapter.selectedItemIndex) {
            case 0: // 클라우드 (Cloud, Attach)
                // Below the root the list's first row is the up entry, so position 0 navigates up
                // and later rows shift down by one, for example row 3 maps to items[2].
                if (!cloudAdapter.isAtRoot()) {
                    if (position == 0) {
                        navigateUp();
                        return;
                    } else {
                        position--;
                    }
                }

                FileInfo selectedFile = cloudAdapter.items.get(position);
                if (cloudAdapter.selectionMode) {
                    // While picking folders, tapping a folder opens it; files, and every item in
                    // normal selection, toggle selection and update the title, bar and list.
                    if (!cloudAdapter.folderSelectable || !selectedFile.isFolder()) {
                        cloudAdapter.toggleSelection(position);
                        long selectedSize = FileSizeFormatter.sumSize(cloudAdapter.copySelectedItems());
                        view.setSelectionTitle(cloudAdapter.getSelectedCount(), ViewUtils.formatFileSize(selectedSize));
                        updateActionBar(cloudAdapter.getSelectedCount());
                        view.notifyListChanged();
                        return;
                    }
                }

                if (selectedFile.isFolder()) {
                    // A fresh copy of the history gets the current folder appended, so the
                    // adapter's deque is replaced rather than changed.
                    ArrayDeque<FileInfo> folderHistory = new ArrayDeque<>(cloudAdapter.folderHistory);
                    folderHistory.offer(cloudAdapter.currentFolder);
                    openFolder(menuAdapter.getSelectedTeamInfo().index, selectedFile, folderHistory);
                } else {
                    ArrayList<FileInfo> fileImages;
                    int pos;
                    Intent detailIntent;
                    switch (mode) {
                        // Single attach returns the tapped file at once as a one-item
                        // "ResultFiles" list.
                        case MODE_CLOUD_ATTACH_SINGLE:
                            fileImages = new ArrayList<>();
                            fileImages.add(selectedFile);
                            view.finishWithResult(new Intent().putParcelableArrayListExtra("ResultFiles", fileImages));
                            return;
                        default:
                            // 첫 번째 파일 위치, 파일이 없으면 0
                            int start = 0;
                            for (int i = 0; i < cloudAdapter.items.size(); i++) {
                                if (!cloudAdapter.items.get(i).isFolder()) {
                                    start = i;
                                    break;
                                }
                            }
                            fileImages = new ArrayList<>();
                            // As in the bottom-bar open action, the viewer gets items from the
                            // first non-folder on, and pos is the tapped file's index in that run.
                            fileImages.addAll(cloudAdapter.items.subList(start, cloudAdapter.items.size()));
                            pos = fileImages.indexOf(selectedFile);
                            final FileInfo currentFolder = cloudAdapter.currentFolder;
                            detailIntent = ImageDetailViewActivity.newCloudIntent(context,
                                    menuAdapter.getSelectedTeamInfo().index,
                                    fileImages,
                                    pos,
                                    totalCount,
                                    loadedCount,
                                    getSortKey(),
                                    sortOrder,
                                    currentFolder != null ? currentFolder.id : null);
                            detailIntent.putExtra("Type", 8);
                            view.openImageDetail(detailIntent);
                            break;
                    }
                }
                break;
            case 1: // 보관함 (Cloud, Attach)
                if (cloudAdapter.selectionMode) {
                    cloudAdapter.toggleSelection(position);
                    long selectedSize = FileSizeFormatter.sumSize(cloudAdapter.copySelectedItems());
                    view.setSelectionTitle(cloudAdapter.getSelectedCount(), ViewUtils.formatFileSize(selectedSize));
                    updateActionBar(cloudAdapter.getSelectedCount());
                    view.notifyListChanged();
                    return;
                }

                ArrayList<FileInfo> fileImages;
                Intent detailIntent;
                final FileInfo currentFolder;
                switch (mode) {
                    case MODE_CLOUD_ATTACH_SINGLE:
                        fileImages = new ArrayList<>();
                        fileImages.add(cloudAdapter.items.get(position));
                        view.finishWithResult(new Intent().putParcelableArrayListExtra("ResultFiles", fileImages));
                        return;
                    default:
                        currentFolder = cloudAdapter.currentFolder;
                        // Stash has no up row, so the raw position and the whole items list go to
                        // the viewer.
                        detailIntent = ImageDetailViewActivity.newCloudIntent(context,
                                menuAdapter.getSelectedTeamInfo().index,
                                cloudAdapter.items,
                                position,
                                totalCount,
                                loadedCount,
                                getSortKey(),
                                sortOrder,
                                currentFolder == null ? null : currentFolder.id);
                        detailIntent.putExtra("Type", 10);
                        view.openImageDetail(detailIntent);
                        break;
                }
                break;
            case 2: // 휴지통 (Cloud)
                if (cloudAdapter.selectionMode) {
                    cloudAdapter.toggleSelection(position);
                    long selectedSize = FileSizeFormatter.sumSize(cloudAdapter.copySelectedItems());
                    view.setSelectionTitle(cloudAdapter.getSelectedCount(), ViewUtils.formatFileSize(selectedSize));
                    updateActionBar(cloudAdapter.getSelectedCount());
                    view.notifyListChanged();
                    return;
                } else {
                    // Trash items cannot be opened outside selection mode; a toast says so.
                    showToastRes(R.string.cannot_open_trashfile);
                }
                break;
        }
    }

    public final void loadFolder(final long teamId) {
        // Ignored while loading, so a second tap cannot start a competing root load.
        if (loading) {
            return;
        }
        showProgress();

        FileInfo root;
        // The root depends on the section; an index outside 0 to 2 uses the trash root.
        switch(menuAdapter.selectedItemIndex) {
            case 0: // 클라우드
                root = FileInfo.createMyCloud(context, teamId);
                break;
            case 1: // Stash : 보관함
                root = FileInfo.createStash(context, teamId);
                break;
            case 2: // Trash : 휴지통
            default:
                root = FileInfo.createTrash(context, teamId);
                break;
        }

        // The list is reset to the root, with cleared history and an empty list, before the
        // request, so the title and list change at once.
        cloudAdapter.currentFolder = root;
        cloudAdapter.folderHistory.clear();
        cloudAdapter.items = new ArrayList<FileInfo>();
        cloudAdapter.notifyDataSetChanged();
        view.hideEmptyText();
        updateTitle();

        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clearing disposes any parse still running from an earlier load, so an older
                // response cannot overwrite this one.
                disposables.clear();
                disposables.add(parseFiles(response, teamId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new RootFolderObserver(CloudFilePresenter.this)));
            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    showToastRes(R.string.network_no_connected_error);
                } else {
                    showToastRes(R.string.temporarily_fail_to_request);
                }
                hideProgress();
            }
        };

        // First page: offset 0, 100 items, sorted by getSortKey and sortOrder; the cloud request
        // passes no folder id.
        switch (menuAdapter.selectedItemIndex) {
            case 0: // 클라우드 (Cloud, Attach)
                apiService.getStorageFiles("v71", teamId, 100, 0L, null, getSortKey(), sortOrder, true, listener, errorListener);
                break;
            case 1: // 보관함  (Cloud, Attach)
                apiService.getStorageStash("v71", teamId, 100, 0L, getSortKey(), sortOrder, listener, errorListener);
                break;
            case 2: // 휴지통  (Cloud)
                apiService.getTrash("v71", teamId, 100, 0L, getSortKey(), sortOrder, listener, errorListener);
                break;
        }
    }

    public final void updateTitle() {
        // At a section root the title is the team name; inside a folder it is the folder's name.
        if (cloudAdapter.isAtRoot()) {
            view.setFolderTitle(menuAdapter.getSelectedTeamInfo().name);
        } else {
            view.setFolderTitle(cloudAdapter.currentFolder.name);
        }
    }

    public final void openFolder(final long teamId, final FileInfo folderChanged,
                            final ArrayDeque<FileInfo> folderHistory) {
        if (loading) {
            return;
        }
        showProgress();

        final FileInfo folder = folderChanged;

        cloudAdapter.currentFolder = folder;
        // The adapter takes the given deque itself as its history; navigateUp later pops from it.
        cloudAdapter.folderHistory = folderHistory;
        cloudAdapter.items = new ArrayList<FileInfo>();
        cloudAdapter.notifyDataSetChanged();
        view.hideEmptyText();
        updateTitle();

        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                disposables.clear();
                disposables.add(parseFilesInFolder(response, teamId, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new FolderObserver(CloudFilePresenter.this, folder, folderHistory)));

            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    showToastRes(R.string.network_no_connected_error);
                } else {
                    showToastRes(R.string.temporarily_fail_to_request);
                }
                hideProgress();
            }
        };

        // Always lists the cloud storage with the folder's id, first page of 100.
        apiService.getStorageFiles("v71", teamId,
                100,
                0L, folder.id, getSortKey(), sortOrder, true, listener, errorListener);
    }

    // SpecialFolders
    public final void openFolderWithName(final long teamId, final FileInfo folderChanged,
                            final ArrayDeque<FileInfo> folderHistory, final String folderName) {
        if (loading) {
            return;
        }
        showProgress();

        final FileInfo folder = folderChanged;

        // Same reset as openFolder, but the section and request are chosen from the folder's kind
        // below.
        cloudAdapter.currentFolder = folder;
        cloudAdapter.folderHistory = folderHistory;
        cloudAdapter.items = new ArrayList<FileInfo>();
        cloudAdapter.notifyDataSetChanged();
        view.hideEmptyText();
        updateTitle();

        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                disposables.clear();
                disposables.add(parseFilesInFolder(response, teamId, folder.location)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new JumpFolderObserver(CloudFilePresenter.this, folderName, folder, folderHistory)));

            }
        };

        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof NoConnectionError) {
                    showToastRes(R.string.network_no_connected_error);
                } else {
                    showToastRes(R.string.temporarily_fail_to_request);
                }
                hideProgress();
            }
        };

        // Each kind sets the matching section index before requesting; the normal root sends no
        // folder id, and stash and trash ignore the folder's id.
        if (folder.isNormalRoot()) {
            menuAdapter.selectedItemIndex = 0;
            apiService.getStorageFiles("v71", teamId,
                    100, 0L, null, getSortKey(), sortOrder, true, listener, errorListener);
        } else if (folder.isNormal()) {
            menuAdapter.selectedItemIndex = 0;
            apiService.getStorageFiles("v71", teamId,
                    100, 0L, folder.id, getSortKey(), sortOrder, true, listener, errorListener);
        } else if (folder.isStash()) {
            menuAdapter.selectedItemIndex = 1;
            apiService.getStorageStash("v71", teamId,
                    100, 0L, getSortKey(), sortOrder, listener, errorListener);
        } else if (folder.isTrashRoot()) {
            menuAdapter.selectedItemIndex = 2;
            apiService.getTrash("v71", teamId,
                    100, 0L, getSortKey(), sortOrder, listener, errorListener);
        }
    }

    public final void showToastRes(int resId) {
        showToast(context.getString(resId));
    }

    public final void showToast(String msg) {
        // Cancelling the previous toast makes a new message replace it instead of waiting behind
        // it.
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    public final void deleteSelected() {
        showProgress();

        // Folder ids come first, then file ids, in one trash request for the current team.
        ArrayList<String> deleteItems = new ArrayList<>();
        deleteItems.addAll(cloudAdapter.selectedFolders.keySet());
        deleteItems.addAll(cloudAdapter.selectedFiles.keySet());

        apiService.trashStorageItems("v71", menuAdapter.getSelectedTeamInfo().index,
                deleteItems,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        removeSelectedItems();
                        cloudAdapter.notifyDataSetChanged();
                        // The toast reads the selected count before resetSelection runs.
                        showToast(String.format(context.getString(R.string.cloud_file_deletion_complete_alert), cloudAdapter.getSelectedCount()));
                        resetSelection();
                        hideProgress();

                        // An emptied list triggers a reload, which fetches further items or shows
                        // the empty message.
                        if (cloudAdapter.items.isEmpty()) {
                            reloadFolder();
                            return;
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideProgress();
                        if (error instanceof NoConnectionError) {
                            showToastRes(R.string.network_no_connected_error);
                        } else {
                            showToastRes(R.string.temporarily_fail_to_request);
                        }
                    }
                });
    }

    public final Observable<ArrayList<FileInfo>> parseFiles(String response, long teamId) {
        return parseFilesInFolder(response, teamId, null);
    }

    /**
     * Parses the raw response, stores its "cnt" in totalCount, builds the file list from "files"
     * and stamps team and location. A bad JSON body or file list ends the stream with an error; a
     * missing "cnt" only logs and leaves totalCount as it was.
     */
    public final Observable<ArrayList<FileInfo>> parseFilesInFolder(String response, final long teamId, final String parentSection) {
        return Observable.just(response)
                .flatMap(s -> {
                    try {
                        return Observable.just(new JSONObject(s));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                })
                .doOnNext(jsonObject -> {
                    try {
                        totalCount = jsonObject.getLong("cnt");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                })
                .flatMap(jsonObject -> {
                    try {
                        ArrayList<FileInfo> fileInfos = new ArrayList<FileInfo>(
                                ResourceUtils.parseList(jsonObject.getString("files"), FileInfo.class));
                        return Observable.just(fileInfos);
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                        return Observable.error(e);
                    }
                })
                .doOnNext(fileInfos -> {
                    if (parentSection == null) {
                        assignOwnership(fileInfos, teamId);
                    } else {
                        for (FileInfo file : fileInfos) {
                            file.groupId = teamId;
                            file.location = parentSection;
                        }
                    }

                    assignOwnership(fileInfos, teamId);
                    // The offset restarts at this first page's size, so loadMore continues right
                    // after it.
                    loadedCount = fileInfos.size();
                });
    }

    public final void showEmptyMessage() {
        // Cloud and stash share the empty-cloud text, and the trash has its own.
        switch (menuAdapter.selectedItemIndex) {
            case 0: // 클라우드 (Cloud, Attach)
                view.showEmptyText(R.string.empty_cloud);
                break;
            case 1: // 보관함 (Cloud, Attach)
                view.showEmptyText(R.string.empty_cloud);
                break;
            case 2: // 휴지통 (Cloud)
                view.showEmptyText(R.string.empty_trashcan);
                break;
            default:
                view.showEmptyText(R.string.empty_cloud);
        }
    }


    /**
     * Every request path calls this before sending, and the loading flag it sets is what the
     * loaders check.
     */
    public void showProgress() {
        view.showLoading();
        loading = true;
    }

    public void hideProgress() {
        view.hideLoading();
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (loading || endReached) {
            return;
        }

        // Works for list and grid layouts; any layout manager that is neither linear nor grid
        // would fail the cast.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int totalItemCount;
        int lastVisibleItemPosition;

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // totalItemCount here is the index of the last row. With 101 rows it is 100, so once
            // row 100 is visible loadMore runs; a list of one row gives 0 and never triggers.
            totalItemCount = linearLayoutManager.getItemCount() - 1;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        } else {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            totalItemCount = gridLayoutManager.getItemCount() - 1;
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        }

        if (lastVisibleItemPosition >= totalItemCount && totalItemCount > 0) {
            loadMore();
        }
    }

    public void onEvent(FolderChangedEvent event) {
        // Each file is inserted only if the event's folder is the one on screen.
        for (FileInfo file : event.files) insertFileSorted(event.folder, file);
    }

    public void onEvent(FileOperationEvent event) {
        // For a move or restore, the destination on screen gains the files; any other view drops
        // them, since removeFiles only checks the team.
        if (event.type == FileOperationEvent.FileOperationType.Move
                || event.type == FileOperationEvent.FileOperationType.Restore) {
            // 이동된 폴더 현재 보고 있고, Items 갱신해야 하는 경우
            if (cloudAdapter.currentFolder.isSameItem(event.folder)) {
                for (FileInfo fileinfo : event.files) {
                    insertFileSorted(event.folder, fileinfo);
                }
            } else { // 현재 보고 있지 않은 폴더로 이동한 경우
                removeFiles(event.folder, event.files);
            }
        } else if (event.type == FileOperationEvent.FileOperationType.Copy) {

            // Copies add to the destination only when it is on screen.
            for (FileInfo fileinfo : event.files) {
                insertFileSorted(event.folder, fileinfo);
            }
        } else if (event.type == FileOperationEvent.FileOperationType.Delete) {
            // In the trash view, deleted items arrive here. Elsewhere they are dropped by id using
            // a team-only placeholder, since removeFiles compares only the team (groupId).
            if (cloudAdapter.currentFolder.isTrashRoot()) {
                for (FileInfo fileInfo : event.files) {
                    insertFileSorted(event.folder, fileInfo);
                }
            } else {
                FileInfo teamFolder = new FileInfo();
                teamFolder.groupId = cloudAdapter.currentFolder.groupId;
                removeFiles(teamFolder, event.files);
            }
        } else if (event.type == FileOperationEvent.FileOperationType.PerfectDelete) {
            // Permanently deleted items leave the trash list when it is on screen; other views
            // ignore the event.
            if (cloudAdapter.currentFolder.isTrashRoot()) {
                FileInfo teamFolder = new FileInfo();
                teamFolder.groupId = cloudAdapter.currentFolder.groupId;
                removeFiles(teamFolder, event.files);
            }
        }

    }
}
