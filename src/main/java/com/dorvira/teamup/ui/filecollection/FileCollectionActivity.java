/*
 * Hosts a file browser whose behaviour is chosen by a Mode read from the start intent. The four
 * cloud modes build a CloudFilePresenter over a CloudAdapter, and the two team-file modes build a
 * TeamFilePresenter over a TeamFileAdapter. onCreate sets exactly one of the two presenters. Menu
 * events, clicks, scrolls, back presses, activity results and permission results are forwarded to
 * whichever presenter is non-null. The presenter drives the screen back through the
 * FileCollectionView methods below, which set titles, the empty and progress views, the team and
 * type drawer, and a single bottom bar at a time.
 */
package com.dorvira.teamup.ui.filecollection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.adapter.CloudAdapter;
import com.dorvira.teamup.ui.filecollection.adapter.FileCollectionMenuAdapter;
import com.dorvira.teamup.ui.filecollection.adapter.TeamFileAdapter;
import com.dorvira.teamup.ui.filecollection.customview.AutoFitListGridRecyclerView;
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;

import butterknife.ButterKnife;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import unnamed.CloudFilePresenter;
import unnamed.ErrorType;
import unnamed.FileCollectionView;
import unnamed.TeamFilePresenter;
import unnamed.TeamUPActivity;

/**
 * The file collection: the team's cloud (folders, stash, trash) or the files shared in its boards
 * and chat rooms. The mode in the start intent picks the list and its presenter; the attach modes
 * answer the caller with the chosen cloud files ("ResultFiles").
 */
public class FileCollectionActivity extends TeamUPActivity implements FileCollectionView {

    /**
     * The mode travels in the start intent as a Serializable extra. onCreate handles the two
     * TEAMFILE values in one branch and sends any other value to the cloud branch.
     */
    public enum Mode {
        MODE_CLOUD_ROOT,
        MODE_CLOUD_JUMP,
        MODE_CLOUD_ATTACH_SINGLE,
        MODE_CLOUD_ATTACH_MULTIPLE,
        MODE_TEAMFILE_ROOT,
        MODE_TEAMFILE_JUMP
    }

    /**
     * These keys are shared by the intent factories below and by onCreate. A factory and onCreate
     * must use the same key, or the extra reads back as null, or as 0 for the team.
     */
    public static final String EXTRA_MODE = "mode";
    public static final String EXTRA_TEAM = "team";
    public static final String EXTRA_FOLDER = "folder";
    public static final String EXTRA_PARENTS = "parents";
    public static final String EXTRA_FEED_GROUP = "feedGroup";
    public static final String EXTRA_ROOM = "room";

    public Toolbar toolbar;
    public ProgressBar progressBar;
    public AutoFitListGridRecyclerView itemList;
    public TextView emptyView;
    public LinearLayout teamSelectMenu;
    public TextView teamLabel;
    public ImageView teamArrow;
    public LinearLayout typeSelectMenu;
    public TextView groupLabel;
    public ImageView groupArrow;
    public RelativeLayout menuContainer;
    public RecyclerView menuList;
    public LinearLayout teamFileBottomMenu;
    public LinearLayout teamfileOpenMenu;
    public LinearLayout cloudSaveLayout;
    public LinearLayout cloudBottomMenu;
    public LinearLayout cloudDownloadMenu;
    public LinearLayout cloudShareMenu;
    public LinearLayout cloudDeleteMenu;
    public LinearLayout cloudBottomSendMenu;
    public LinearLayout stashBottomMenu;
    public LinearLayout stashDownloadMenu;
    public LinearLayout stashDeleteMenu;
    public ImageButton stashMoreButton;
    public LinearLayout stashBottomOpen;
    public RelativeLayout trashBottomMenu;
    public View morePopupOutside;
    public LinearLayout moreSheet;
    public LinearLayout moreOpenMenu;
    public LinearLayout moreRenameMenu;
    public LinearLayout moreShareMenu;
    public LinearLayout moreCopyMenu;
    public LinearLayout moreMoveMenu;
    public LinearLayout moreMoveInMenu;

    /**
     * The mode is read once in onCreate. When the extra is missing it falls back to
     * MODE_CLOUD_ROOT.
     */
    public Mode mode;
    public FileCollectionMenuAdapter menuAdapter;
    /** One of the two is set, by the mode. */
    public CloudFilePresenter cloudPresenter;
    public TeamFilePresenter teamPresenter;
    /**
     * While this is false, onCreateOptionsMenu returns false and no options menu shows.
     * setMenuEnabled changes the flag and invalidates the menu so the change takes effect.
     */
    public boolean menuEnabled = true;

    // Start intents.

    public static Intent createCloudRootIntent(Context context) {
        // This intent sets no team extra, so onCreate reads teamId as 0 for this mode.
        return new Intent(context, FileCollectionActivity.class).putExtra(EXTRA_MODE, Mode.MODE_CLOUD_ROOT);
    }

    /** Opens folder (with its parents, the top first) of the team's cloud. */
    public static Intent createCloudJumpIntent(Context context, long teamId, FileInfo folder, ArrayList<FileInfo> parents) {
        // A null parents list becomes an empty list here. onCreate still guards against null
        // before it builds the ArrayDeque from the list.
        return new Intent(context, FileCollectionActivity.class)
                .putExtra(EXTRA_MODE, Mode.MODE_CLOUD_JUMP)
                .putExtra(EXTRA_TEAM, teamId)
                .putExtra(EXTRA_FOLDER, folder)
                .putParcelableArrayListExtra(EXTRA_PARENTS, parents != null ? parents : new ArrayList<>());
    }

    /** Picks one cloud file of the team to attach. */
    public static Intent createIntent(Context context, long teamId) {
        // This intent uses MODE_CLOUD_ATTACH_SINGLE. onCreate passes that mode, with the team, to
        // the CloudFilePresenter constructor that takes a mode.
        return new Intent(context, FileCollectionActivity.class)
                .putExtra(EXTRA_MODE, Mode.MODE_CLOUD_ATTACH_SINGLE)
                .putExtra(EXTRA_TEAM, teamId);
    }

    /** Picks cloud files of the team to send. */
    public static Intent newSelectIntent(Context context, long teamId) {
        return new Intent(context, FileCollectionActivity.class)
                .putExtra(EXTRA_MODE, Mode.MODE_CLOUD_ATTACH_MULTIPLE)
                .putExtra(EXTRA_TEAM, teamId);
    }

    /**
     * This intent sets no team, board or room extra, so onCreate builds the TeamFilePresenter that
     * takes neither a board nor a room.
     */
    public static Intent createTeamFileRootIntent(Context context) {
        return new Intent(context, FileCollectionActivity.class).putExtra(EXTRA_MODE, Mode.MODE_TEAMFILE_ROOT);
    }

    /** The files shared in one board. */
    public static Intent createTeamFileJumpIntent(Context context, long teamId, FeedGroupInfo feedGroup) {
        // Only the board extra is set. onCreate checks the board before the room, so if both
        // extras were present the board would be used.
        return new Intent(context, FileCollectionActivity.class)
                .putExtra(EXTRA_MODE, Mode.MODE_TEAMFILE_JUMP)
                .putExtra(EXTRA_TEAM, teamId)
                .putExtra(EXTRA_FEED_GROUP, feedGroup);
    }

    /**
     * Builds the same intent as createTeamFileJumpIntent.
     */
    public static Intent newFeedGroupIntent(Context context, long teamId, FeedGroupInfo feedGroup) {
        return createTeamFileJumpIntent(context, teamId, feedGroup);
    }

    /** The files shared in one chat room. */
    public static Intent newIntent(Context context, long teamId, RoomInfo room) {
        // This intent shares MODE_TEAMFILE_JUMP with the board intent. onCreate tells the two
        // apart only by which parcelable extra, board or room, is present.
        return new Intent(context, FileCollectionActivity.class)
                .putExtra(EXTRA_MODE, Mode.MODE_TEAMFILE_JUMP)
                .putExtra(EXTRA_TEAM, teamId)
                .putExtra(EXTRA_ROOM, room);
    }

    /**
     * Builds the same intent as newIntent.
     */
    public static Intent newRoomIntent(Context context, long teamId, RoomInfo room) {
        return newIntent(context, teamId, room);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_collection);
        // ButterKnife.bind fills the public view fields. It must run before setSupportActionBar
        // and every visibility call below, or those would act on null fields.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        Intent intent = getIntent();
        mode = (Mode) intent.getSerializableExtra(EXTRA_MODE);
        if (mode == null) {
            mode = Mode.MODE_CLOUD_ROOT;
        }
        // teamId is 0 when the intent has no team extra, as with the two root intents.
        long teamId = intent.getLongExtra(EXTRA_TEAM, 0);

        menuAdapter = new FileCollectionMenuAdapter();
        menuList.setLayoutManager(new LinearLayoutManager(this));
        menuList.setAdapter(menuAdapter);
        // The drawer, every bottom bar, the more sheet, the empty text and the progress bar all
        // start hidden. The presenter shows what it needs once it starts.
        menuContainer.setVisibility(View.GONE);
        hideBottomBar();
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        switch (mode) {
            case MODE_TEAMFILE_ROOT:
            case MODE_TEAMFILE_JUMP: {
                TeamFileAdapter adapter = new TeamFileAdapter();
                FeedGroupInfo feedGroup = intent.getParcelableExtra(EXTRA_FEED_GROUP);
                RoomInfo room = intent.getParcelableExtra(EXTRA_ROOM);
                // The presenter target is chosen in this order: the board if present, else the
                // room, else the constructor with neither.
                if (feedGroup != null) {
                    teamPresenter = new TeamFilePresenter(this, this, teamId, feedGroup, adapter, menuAdapter);
                } else if (room != null) {
                    teamPresenter = new TeamFilePresenter(this, this, teamId, room, adapter, menuAdapter);
                } else {
                    teamPresenter = new TeamFilePresenter(this, this, adapter, menuAdapter);
                }
                // Clicks in the file list and in the drawer both go to the same presenter
                // onItemClick. Long clicks go to the presenter itself, used as the listener.
                adapter.onItemClickListener = teamPresenter::onItemClick;
                adapter.onItemLongClickListener = teamPresenter;
                menuAdapter.itemClickListener = teamPresenter::onItemClick;
                itemList.setAdapter(adapter);
                break;
            }
            default: {
                CloudAdapter adapter = new CloudAdapter();
                // JUMP rebuilds the folder's parents as an ArrayDeque in the intent's order, top
                // first. ROOT needs no team. Both attach modes pass the mode and the team.
                if (mode == Mode.MODE_CLOUD_JUMP) {
                    FileInfo folder = intent.getParcelableExtra(EXTRA_FOLDER);
                    ArrayList<FileInfo> parents = intent.getParcelableArrayListExtra(EXTRA_PARENTS);
                    cloudPresenter = new CloudFilePresenter(this, this, menuAdapter, adapter, teamId, folder,
                            new ArrayDeque<>(parents != null ? parents : new ArrayList<FileInfo>()));
                } else if (mode == Mode.MODE_CLOUD_ROOT) {
                    cloudPresenter = new CloudFilePresenter(this, this, menuAdapter, adapter);
                } else {
                    cloudPresenter = new CloudFilePresenter(this, mode, this, menuAdapter, adapter, teamId);
                }
                adapter.itemClickListener = cloudPresenter::onItemClick;
                adapter.itemLongClickListener = cloudPresenter;
                menuAdapter.itemClickListener = cloudPresenter::onItemClick;
                itemList.setAdapter(adapter);
                break;
            }
        }

        // The listener chooses the presenter on each scroll. When cloudPresenter is null the team
        // presenter is used, which the switch above has always set.
        itemList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (cloudPresenter != null) {
                    cloudPresenter.onScrolled(recyclerView, dx, dy);
                } else {
                    teamPresenter.onScrolled(recyclerView, dx, dy);
                }
            }
        });

        // A notice left by the upload service (its last error) is shown once.
        String error = intent.getStringExtra("ExtraErrorMessage");
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }

        // start runs last, after the adapter is attached and every click handler is wired, so the
        // first load lands in a ready list.
        if (cloudPresenter != null) {
            cloudPresenter.start();
        } else {
            teamPresenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is forwarded to the team-file presenter alone. Pause, below, is forwarded to the
        // cloud presenter alone.
        if (teamPresenter != null) {
            teamPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (cloudPresenter != null) {
            cloudPresenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Presenter teardown runs before super.onDestroy, while the activity has not yet finished
        // its own destroy.
        if (cloudPresenter != null) {
            cloudPresenter.onDestroy();
        } else if (teamPresenter != null) {
            teamPresenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // An open more sheet takes the back press and only closes. Otherwise the presenter
        // decides, and the activity leaves only when it returns true, so a presenter can use back
        // for its own navigation first.
        if (moreSheet.getVisibility() == View.VISIBLE) {
            onClickBottomSheetOutside();
            return;
        }
        boolean leave = cloudPresenter != null ? cloudPresenter.onBackPressed() : teamPresenter.onBackPressed();
        if (leave) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu hidden. The cloud presenter fills the menu
        // through onCreateOptionsMenu, the team presenter through updateMenu.
        if (!menuEnabled) {
            return false;
        }
        if (cloudPresenter != null) {
            cloudPresenter.onCreateOptionsMenu(menu);
        } else {
            teamPresenter.updateMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow goes through onBackPressed, so it follows the same
        // sheet-then-presenter rules as the back key. Every item returns true, whether or not a
        // presenter handled it.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (cloudPresenter != null) {
            cloudPresenter.onOptionsItemSelected(item);
        } else {
            teamPresenter.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes belong to the presenter that started the screen through
        // startFilterForResult, startFolderSelectForResult or startFilePickerForResult. Every
        // result is forwarded after super.
        if (cloudPresenter != null) {
            cloudPresenter.onActivityResult(requestCode, resultCode, data);
        } else {
            teamPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer to requestStoragePermission comes back here and is handed to the presenter
        // with its own request code.
        if (cloudPresenter != null) {
            cloudPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            teamPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // Click handlers bound by FileCollectionActivity_ViewBinding.

    public void onClickTeamSelect() {
        // Drawer mode 0 is the team list.
        openMenu(0);
    }

    public void onClickGroupSelect() {
        // Drawer mode 1 is the list types.
        openMenu(1);
    }

    /** Opens the drawer with the teams (mode 0) or the list types (any other mode). */
    public void openMenu(int menuMode) {
        // Tapping the selector whose list is already open closes the drawer. Tapping the other
        // selector swaps the content in place. For example, with mode 0 open, a tap on the group
        // selector sets mode 1 and the drawer stays visible.
        if (menuContainer.getVisibility() == View.VISIBLE && menuAdapter.mode == menuMode) {
            closeDrawer();
            return;
        }
        menuAdapter.mode = menuMode;
        menuAdapter.notifyDataSetChanged();
        menuContainer.setVisibility(View.VISIBLE);
    }

    public void onClickMenuOutside() {
        closeDrawer();
    }

    public void onClickBottomMenu(View view) {
        // The more sheet closes first, whichever row was tapped. The presenter then receives the
        // tapped view.
        onClickBottomSheetOutside();
        if (cloudPresenter != null) {
            cloudPresenter.onClick(view);
        } else {
            teamPresenter.onClick(view);
        }
    }

    public void onClickMore() {
        // The outside view and the sheet show and hide together. onClickBottomSheetOutside hides
        // both.
        morePopupOutside.setVisibility(View.VISIBLE);
        moreSheet.setVisibility(View.VISIBLE);
    }

    public void onClickBottomSheetOutside() {
        morePopupOutside.setVisibility(View.GONE);
        moreSheet.setVisibility(View.GONE);
    }

    // FileCollectionView

    @Override
    public void finishWithResult(Intent data) {
        // RESULT_OK is set before finish so the caller receives the data intent.
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void openImageDetail(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void startFilterForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startFolderSelectForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startFilePickerForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startUploadService(Intent intent) {
        // Uploads are handed to a service through startService. This activity keeps no handle on
        // the service.
        startService(intent);
    }

    @Override
    public void startDownloadService(Intent intent) {
        // Downloads are started the same way as uploads.
        startService(intent);
    }

    /** The file search over the team, opened on the category of the list shown. */
    @Override
    public void openSearch(TeamInfo team, int viewMode) {
        // For example, viewMode 4 gives category 2 and viewMode 2 gives category 3. viewMode 0, or
        // any value not listed, falls to category 1. A null team searches with an empty name and
        // index 0.
        long category;
        switch (viewMode) {
            case 1:
            case 4:
                category = 2; // chat rooms
                break;
            case 2:
                category = 3; // stash
                break;
            default:
                category = 1; // boards
                break;
        }
        startActivity(SearchFileActivity.Companion.createIntent(this, team != null ? team.name : "", team != null ? team.index : 0, category));
    }

    @Override
    public void requestStoragePermission(int requestCode) {
        // Only WRITE_EXTERNAL_STORAGE is requested. The answer arrives in
        // onRequestPermissionsResult with the same request code.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    @Override
    public void requestPermissions(int requestCode) {
        // This overload requests the same storage permission.
        requestStoragePermission(requestCode);
    }

    @Override
    public void showPermissionDenied() {
        Toast.makeText(this, R.string.permission_message_storage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setTitle(int titleRes, String subtitle) {
        toolbar.setTitle(titleRes);
        // An empty or null subtitle is passed as null, which clears the toolbar subtitle.
        toolbar.setSubtitle(TextUtils.isEmpty(subtitle) ? null : subtitle);
    }

    @Override
    public void setToolbarTitle(int titleRes) {
        toolbar.setTitle(titleRes);
    }

    @Override
    public void setSubtitle(String subtitle) {
        toolbar.setSubtitle(TextUtils.isEmpty(subtitle) ? null : subtitle);
    }

    @Override
    public void setFolderTitle(String title) {
        // This sets the toolbar title from text instead of a resource, for a folder name.
        toolbar.setTitle(title);
    }

    @Override
    public void setTeamTitle(String title) {
        // teamLabel has two setters, this one and setTeamName, and both write the same view.
        teamLabel.setText(title);
    }

    @Override
    public void setTeamName(String name) {
        teamLabel.setText(name);
    }

    @Override
    public void setMenuLabel(String label) {
        // groupLabel has two setters, this one and setMenuTypeName, and both write the same view.
        groupLabel.setText(label);
    }

    @Override
    public void setMenuTypeName(String name) {
        groupLabel.setText(name);
    }

    @Override
    public void setTeamSelectorEnabled(boolean enabled) {
        // A disabled team selector also loses its arrow, so the label shows no sign of a list.
        teamSelectMenu.setEnabled(enabled);
        teamArrow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMenuDrawerEnabled(boolean enabled) {
        // The type selector follows the same rule as the team selector: disabled means no arrow.
        typeSelectMenu.setEnabled(enabled);
        groupArrow.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMenuEnabled(boolean enabled) {
        menuEnabled = enabled;
        // invalidateOptionsMenu makes onCreateOptionsMenu run again, and that method reads the
        // flag.
        invalidateOptionsMenu();
    }

    @Override
    public void setRefreshEnabled(boolean enabled) {
        // Only the list's enabled state changes. No other view is touched.
        itemList.setEnabled(enabled);
    }

    @Override
    public boolean isDrawerOpen() {
        return menuContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void closeDrawer() {
        menuContainer.setVisibility(View.GONE);
    }

    @Override
    public void refreshMenu() {
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshTabs() {
        // Unlike refreshMenu, this also rebuilds the options menu.
        menuAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /** The list type selector shows (the cloud's folders / stash / trash). */
    @Override
    public void showToggleMenu() {
        // Only the type selector is shown. showHeader shows both selectors.
        typeSelectMenu.setVisibility(View.VISIBLE);
    }

    /** The team selector shows. */
    @Override
    public void showSpinnerMenu() {
        teamSelectMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void inflateMenu(int menuRes, Menu menu) {
        // The menu is cleared before inflating, so repeated calls replace the items instead of
        // adding duplicates.
        menu.clear();
        getMenuInflater().inflate(menuRes, menu);
    }

    @Override
    public void showNormalActionBar() {
        // Leaving selection clears the subtitle, hides every bottom bar and the more sheet, and
        // rebuilds the options menu. The title is left to the presenter.
        toolbar.setSubtitle(null);
        hideBottomBar();
        invalidateOptionsMenu();
    }

    @Override
    public void setSelectionTitle(int count, String size) {
        // For example, count 3 with size "1.2 MB" fills the two arguments of selected_num in that
        // order.
        toolbar.setTitle(getString(R.string.selected_num, count, size));
    }

    @Override
    public void setSelectionInfo(int count, String size) {
        setSelectionTitle(count, size);
    }

    @Override
    public void notifyAdapterChanged() {
        // Does nothing while no adapter is attached.
        RecyclerView.Adapter adapter = itemList.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyListChanged() {
        notifyAdapterChanged();
    }

    @Override
    public void refreshList() {
        notifyAdapterChanged();
    }

    @Override
    public void refreshGridState() {
        RecyclerView.Adapter adapter = itemList.getAdapter();
        // The grid state comes from whichever adapter is attached. Any other adapter, or none,
        // counts as a list.
        boolean grid = adapter instanceof TeamFileAdapter ? ((TeamFileAdapter) adapter).gridMode
                : adapter instanceof CloudAdapter && ((CloudAdapter) adapter).gridMode;
        itemList.onViewModelChange(grid ? AutoFitListGridRecyclerView.ViewMode.GIRD : AutoFitListGridRecyclerView.ViewMode.LIST);
        notifyAdapterChanged();
    }

    @Override
    public void scrollToTop() {
        itemList.scrollToPosition(0);
    }

    @Override
    public void showList() {
        // showList and showGrid both go through setGridMode.
        setGridMode(false);
    }

    @Override
    public void showGrid() {
        setGridMode(true);
    }

    public void setGridMode(boolean grid) {
        RecyclerView.Adapter adapter = itemList.getAdapter();
        // The flag is written only on the two known adapter types. The layout mode below still
        // changes for any other adapter.
        if (adapter instanceof CloudAdapter) {
            ((CloudAdapter) adapter).gridMode = grid;
        } else if (adapter instanceof TeamFileAdapter) {
            ((TeamFileAdapter) adapter).gridMode = grid;
        }
        // The holders are made again, in the new form.
        itemList.setAdapter(adapter);
        itemList.onViewModelChange(grid ? AutoFitListGridRecyclerView.ViewMode.GIRD : AutoFitListGridRecyclerView.ViewMode.LIST);
    }

    /** The team and type selectors over the list. */
    @Override
    public void showHeader() {
        // Both selectors are shown together. showToggleMenu and showSpinnerMenu each show only
        // one.
        teamSelectMenu.setVisibility(View.VISIBLE);
        typeSelectMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGuide() {
        // Sets the empty_file text. showEmpty, below, only reveals the view with whatever text was
        // set last.
        emptyView.setText(R.string.empty_file);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmpty() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyText(int textRes) {
        emptyView.setText(textRes);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyText() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void setEmptyMessage(int textRes) {
        // Changes the text only. The view's visibility is left as it is.
        emptyView.setText(textRes);
    }

    @Override
    public void showLoading() {
        // showLoading and showProgress, and their two hides, all drive the same progress bar.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNoConnection() {
        // With no connection the message replaces the list as empty text. showNetworkError shows
        // the same text as a short toast instead.
        showEmptyText(R.string.network_no_connected_error);
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(this, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(ErrorType type) {
        // Only NETWORK_NOT_CONNECTED gets the connection message. Every other error type shows the
        // generic error.
        Toast.makeText(this, type == ErrorType.NETWORK_NOT_CONNECTED ? R.string.network_no_connected_error : R.string.occur_error,
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showConfirmDialog(String title, String message, String positive, View.OnClickListener onPositive,
                                  String negative, View.OnClickListener onNegative) {
        // The positive button is always added, labelled with dialog_confirm when positive is null.
        // The negative button appears only when a label or a listener is given, so passing both as
        // null gives a one-button dialog. Both listeners receive itemList as their view, not the
        // dialog button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        View anchor = itemList;
        builder.setPositiveButton(positive != null ? positive : getString(R.string.dialog_confirm), (dialog, which) -> {
            if (onPositive != null) {
                onPositive.onClick(anchor);
            }
        });
        if (negative != null || onNegative != null) {
            builder.setNegativeButton(negative != null ? negative : getString(R.string.dialog_cancel), (dialog, which) -> {
                if (onNegative != null) {
                    onNegative.onClick(anchor);
                }
            });
        }
        builder.show();
    }

    @Override
    public void showDeleteConfirmDialog(View.OnClickListener onConfirm, String title, String message) {
        // The listener comes first here, then the title and message. The cancel button has no
        // listener and only dismisses.
        showConfirmDialog(title, message, getString(R.string.delete), onConfirm, getString(R.string.dialog_cancel), null);
    }

    @Override
    public void confirmThenRun(Function0<Unit> action) {
        // The message is the download string. The action runs only on the positive button.
        showConfirmDialog(null, getString(R.string.download), getString(R.string.dialog_confirm), v -> action.invoke(),
                getString(R.string.dialog_cancel), null);
    }

    @Override
    public void showFolderNameInput(View.OnClickListener onDone) {
        // A new folder starts with an empty field. showRenameInput prefills the current name.
        showNameInput(onDone, "");
    }

    @Override
    public void showRenameInput(View.OnClickListener onDone, String name) {
        showNameInput(onDone, name);
    }

    /** Asks for a name; onDone gets the input with the trimmed name as its tag (null when empty). */
    public void showNameInput(View.OnClickListener onDone, String name) {
        // The cursor is placed after the prefilled text. For example, input "  Reports " sets the
        // tag to "Reports", and input "   " sets it to null. onDone is still called with a null
        // tag, so the receiver must handle null.
        EditText input = new EditText(this);
        input.setSingleLine(true);
        input.setText(name);
        input.setSelection(input.getText().length());
        new AlertDialog.Builder(this)
                .setView(input)
                .setPositiveButton(R.string.dialog_confirm, (dialog, which) -> {
                    String text = input.getText().toString().trim();
                    input.setTag(text.isEmpty() ? null : text);
                    onDone.onClick(input);
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    // Bottom menus: one container shows, with the rows that fit the selection.

    @Override
    public void hideBottomBar() {
        // All four containers hide and the more sheet closes. Each bar method below calls this
        // first, so at most one bar shows at a time.
        teamFileBottomMenu.setVisibility(View.GONE);
        cloudBottomMenu.setVisibility(View.GONE);
        stashBottomMenu.setVisibility(View.GONE);
        trashBottomMenu.setVisibility(View.GONE);
        onClickBottomSheetOutside();
    }

    /**
     * The share flag sets both the bar's share row and the sheet's share row. The sheet's copy and
     * move rows are not changed here and keep their last state.
     */
    public void showCloudBar(boolean download, boolean share, boolean delete, boolean send, boolean open, boolean rename, boolean moveIn) {
        hideBottomBar();
        cloudBottomMenu.setVisibility(View.VISIBLE);
        cloudDownloadMenu.setVisibility(download ? View.VISIBLE : View.GONE);
        cloudShareMenu.setVisibility(share ? View.VISIBLE : View.GONE);
        cloudDeleteMenu.setVisibility(delete ? View.VISIBLE : View.GONE);
        cloudBottomSendMenu.setVisibility(send ? View.VISIBLE : View.GONE);
        moreOpenMenu.setVisibility(open ? View.VISIBLE : View.GONE);
        moreRenameMenu.setVisibility(rename ? View.VISIBLE : View.GONE);
        moreShareMenu.setVisibility(share ? View.VISIBLE : View.GONE);
        moreMoveInMenu.setVisibility(moveIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showAttachBottomBar() {
        // The attach bar shows only the send row.
        showCloudBar(false, false, false, true, false, false, false);
    }

    @Override
    public void showSingleFolderBottomBar() {
        // One folder gets delete in the bar, plus open and rename in the sheet. It gets no
        // download or share.
        showCloudBar(false, false, true, false, true, true, false);
    }

    @Override
    public void showFoldersBottomBar() {
        // Several folders get delete only, the same flags as a mixed selection.
        showCloudBar(false, false, true, false, false, false, false);
    }

    @Override
    public void showSingleFileBottomBar() {
        // One file gets every row except send and move-in.
        showCloudBar(true, true, true, false, true, true, false);
    }

    @Override
    public void showFilesBottomBar() {
        // Several files keep download, share and delete but lose open and rename.
        showCloudBar(true, true, true, false, false, false, false);
    }

    @Override
    public void showMixedBottomBar() {
        // A mix of files and folders gets delete only.
        showCloudBar(false, false, true, false, false, false, false);
    }

    @Override
    public void showSingleStashBottomBar() {
        hideBottomBar();
        stashBottomMenu.setVisibility(View.VISIBLE);
        // A single stash item adds the open row. showStashBottomBar hides that row for several
        // items.
        stashBottomOpen.setVisibility(View.VISIBLE);
    }

    @Override
    public void showStashBottomBar() {
        hideBottomBar();
        stashBottomMenu.setVisibility(View.VISIBLE);
        stashBottomOpen.setVisibility(View.GONE);
    }

    @Override
    public void showSingleTrashBottomBar() {
        hideBottomBar();
        // Single and multiple trash selections show the same bar.
        trashBottomMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTrashBottomBar() {
        hideBottomBar();
        trashBottomMenu.setVisibility(View.VISIBLE);
    }

    /** The team files bar: open only for one file, download and save to the cloud for any. */
    public void showTeamFileBar(boolean open) {
        // The save-to-cloud row is always visible here. Only the open row depends on the argument.
        hideBottomBar();
        teamFileBottomMenu.setVisibility(View.VISIBLE);
        teamfileOpenMenu.setVisibility(open ? View.VISIBLE : View.GONE);
        cloudSaveLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSelectedOneMenu() {
        // One selected team file shows the open row.
        showTeamFileBar(true);
    }

    @Override
    public void showSelectedMultiMenu() {
        // Several selected team files hide the open row.
        showTeamFileBar(false);
    }

    @Override
    public void showFolderMenu() {
        // The folder menu shows the same bar as a multiple selection.
        showTeamFileBar(false);
    }

    @Override
    public void showFileMenuSingle() {
        // Shows the same bar as showSelectedOneMenu.
        showTeamFileBar(true);
    }

    @Override
    public void showFileMenuMulti() {
        // Shows the same bar as showSelectedMultiMenu.
        showTeamFileBar(false);
    }
}
