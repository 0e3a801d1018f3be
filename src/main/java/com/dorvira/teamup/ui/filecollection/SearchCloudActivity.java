/*
 * Runs a cloud file search whose state lives in CloudFileListPresenter, with this activity acting
 * as the presenter's view through the FileListHost callbacks. onCreate builds the search field,
 * list and adapter, then hands itself and the adapter to the presenter. A submitted query goes to
 * presenter.search, and the presenter calls back to show progress, results or the empty view, the
 * selection count and one of the menu variants. Bottom-menu taps mostly forward to presenter
 * actions. Restore and move-in instead call presenter.network directly with the presenter's
 * folderId and report to the presenter's handlers.
 */
package com.dorvira.teamup.ui.filecollection;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.adapter.SearchCloudAdapter;

import java.util.ArrayList;

import butterknife.ButterKnife;
import unnamed.AlertDialogBuilder;
import unnamed.CloudFileListPresenter;
import unnamed.FileListHost;
import unnamed.TeamUPActivity;

/**
 * Searches the files of a team's cloud (its folders, stash and trash) by name. The rows can be
 * selected; the bottom menus then copy, move, share, download, delete or restore them through
 * CloudFileListPresenter.
 */
public class SearchCloudActivity extends TeamUPActivity implements FileListHost {

    /**
     * onCreate uses these views right after ButterKnife.bind(this), so they must be bound by that
     * call.
     */
    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public TextView emptyView;
    public ProgressBar progressBar;
    public RelativeLayout bottomCloudMenu;
    public LinearLayout downBtn;
    public LinearLayout deleteBtn;
    public LinearLayout moreBtn;
    public View morePopupOutside;
    public LinearLayout moreSheet;
    public LinearLayout openMenu;
    public LinearLayout shareMenu;
    public LinearLayout copyMenu;
    public LinearLayout moveMenu;
    public LinearLayout moveInMenu;
    public RelativeLayout bottomTrashMenu;
    public LinearLayout trashRestoreMenu;
    public LinearLayout trashMoveInMenu;
    public LinearLayout trashPerfectDeleteMenu;

    /**
     * The adapter holds the rows and the selection (files, selectedFileIds, filesByHashIndex) that
     * singleSelected and trash restore read. The presenter owns folderId, selectionMode and the
     * network client used below.
     */
    public SearchCloudAdapter adapter;
    public CloudFileListPresenter presenter;
    public SearchView searchView;

    /** Opens the search over the cloud of the given team. */
    public static Intent createIntent(Context context, TeamInfo team) {
        Intent intent = new Intent(context, SearchCloudActivity.class);
        // onCreate reads the team back with getParcelableExtra under the same "team" key.
        intent.putExtra("team", team);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_cloud);
        ButterKnife.bind(this);

        TeamInfo team = getIntent().getParcelableExtra("team");
        // A missing team extra gives teamIndex 0 instead of failing, so the presenter is still
        // built.
        long teamIndex = team != null ? team.index : 0;

        toolbar.setTitle(R.string.search_menu_title);
        setSupportActionBar(toolbar);
        searchView = new SearchView(this);
        // The SearchView is made in code and added to the toolbar; setIconified(false) shows it
        // expanded and ready for input.
        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Whitespace-only queries are dropped: for example "  " trims to empty and nothing
                // is searched. Returning true still marks the submit as handled, and after a real
                // search the field loses focus.
                if (!query.trim().isEmpty()) {
                    presenter.search(query);
                    searchView.clearFocus();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never searches; only submit does.
                return false;
            }
        });
        toolbar.addView(searchView);

        adapter = new SearchCloudAdapter();
        // The activity is passed twice, as context and as FileListHost. The click handlers are
        // wired into the adapter only after the presenter exists, so rows react from here on.
        presenter = new CloudFileListPresenter(this, this, teamIndex, adapter);
        adapter.itemClickListener = presenter::onItemClick;
        adapter.itemLongClickListener = presenter;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Both views start hidden until the first search. showMenuDefault also hides both bottom
        // menus and the more sheet.
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        showMenuDefault();
    }

    @Override
    public void onBackPressed() {
        // Back unwinds one layer at a time: the more sheet first, then selection mode, and only
        // then the screen.
        if (moreSheet.getVisibility() == View.VISIBLE) {
            onClickPopupOutside();
        } else if (presenter.selectionMode) {
            presenter.setSelectionMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter unfiltered.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onClickDownload() {
        presenter.downloadSelected();
    }

    public void onClickDelete() {
        // Delete here goes through the same presenter confirmation as the trash menu's permanent
        // delete.
        presenter.confirmPerfectDelete();
    }

    public void onClickMore() {
        // The overlay and the sheet are always shown and hidden together.
        morePopupOutside.setVisibility(View.VISIBLE);
        moreSheet.setVisibility(View.VISIBLE);
    }

    public void onClickPopupOutside() {
        morePopupOutside.setVisibility(View.GONE);
        moreSheet.setVisibility(View.GONE);
    }

    /** Opens the one selected row as a tap on it would, after leaving selection mode. */
    public void onClickOpen() {
        onClickPopupOutside();
        FileInfo selected = singleSelected();
        if (selected == null) {
            return;
        }
        presenter.setSelectionMode(false);
        // selected was taken from adapter.files, so indexOf gives its row position in that list.
        presenter.onItemClick(adapter, adapter.files.indexOf(selected));
    }

    public void onClickShare() {
        onClickPopupOutside();
        presenter.startShare();
    }

    public void onClickCopy() {
        onClickPopupOutside();
        presenter.startCopy();
    }

    public void onClickMove() {
        onClickPopupOutside();
        presenter.startMove();
    }

    public void onClickMoveIn() {
        onClickPopupOutside();
        moveToFolderOfSelected();
    }

    /** Puts the selected trash items back where they were. */
    public void onClickTrashRestore() {
        // The keys of filesByHashIndex are the hashes sent for restoring; if there are none, no
        // request is made.
        ArrayList<String> hashes = new ArrayList<>(adapter.filesByHashIndex.keySet());
        if (hashes.isEmpty()) {
            return;
        }
        // onRestoreSuccess or handleRestoreError on the presenter receives the outcome of the
        // request.
        presenter.showLoading();
        presenter.network.restoreStorage("d81", presenter.folderId, hashes,
                presenter::onRestoreSuccess, presenter::handleRestoreError);
    }

    public void onClickTrashMoveIn() {
        moveToFolderOfSelected();
    }

    public void onClickTrashPerfectDelete() {
        presenter.confirmPerfectDelete();
    }

    /** Answers the caller with the folder that holds the one selected row, and its parents. */
    public void moveToFolderOfSelected() {
        FileInfo selected = singleSelected();
        if (selected == null) {
            return;
        }
        // A trash row needs no folder lookup, so the presenter finishes at once.
        if (selected.isTrash()) {
            presenter.finishWithFolder();
            return;
        }
        // A folder starts from its own id and a file from its containing folder's id; a file whose
        // folder is null gives null.
        String start = selected.isFolder() ? selected.id : (selected.folder != null ? selected.folder.getId() : null);
        if (start == null) {
            // With no start id, the presenter gets an empty parent list instead of a network call.
            presenter.onFolderPathLoaded(selected, new ArrayList<>());
            return;
        }
        presenter.showLoading();
        // The fetched parent folders go to onFolderPathLoaded together with the selected row, just
        // as the empty list does above.
        presenter.network.getStorageParents("d81", new ArrayList<>(), presenter.folderId, start,
                folders -> presenter.onFolderPathLoaded(selected, folders),
                presenter::onRequestPermissionsResultFailed);
    }

    /** The one selected row, or null when none or several are selected. */
    public FileInfo singleSelected() {
        // Walks every row once and returns null as soon as a second match turns up. For example,
        // with rows a and b both in selectedFileIds, found is a after the first row and the second
        // returns null. Ids in selectedFileIds that no row holds are ignored.
        FileInfo found = null;
        for (FileInfo file : adapter.files) {
            if (adapter.selectedFileIds.contains(file.id)) {
                if (found != null) {
                    return null;
                }
                found = file;
            }
        }
        return found;
    }

    @Override
    public void finishWithResult(Intent data) {
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void showConfirmDialog(View.OnClickListener onConfirm, String title, String message) {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        dialog.title = title;
        dialog.message = message;
        dialog.setPositiveButton(R.string.dialog_confirm, onConfirm);
        // Only the positive button runs onConfirm; cancel just closes the dialog.
        dialog.setNegativeButton(R.string.dialog_cancel, null);
        dialog.show();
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
    public void showSearchResults() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptySearchResult() {
        recyclerView.setVisibility(View.GONE);
        emptyView.setText(R.string.not_found_search_result);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateSelectionCount(int count, String size) {
        // clearSearchState puts the plain search title back.
        toolbar.setTitle(getString(R.string.selected_num, count, size));
    }

    @Override
    public void showMenuDefault() {
        bottomCloudMenu.setVisibility(View.GONE);
        bottomTrashMenu.setVisibility(View.GONE);
        onClickPopupOutside();
    }

    @Override
    public void showSelectionActions() {
        // The search field is hidden while rows are selected, leaving the toolbar to the count
        // title; clearSearchState shows it again.
        searchView.setVisibility(View.GONE);
    }

    @Override
    public void clearSearchState() {
        searchView.setVisibility(View.VISIBLE);
        toolbar.setTitle(R.string.search_menu_title);
    }

    /** The cloud menu with the given rows enabled; the trash menu hidden. */
    public void showCloudMenu(boolean download, boolean delete, boolean open, boolean share, boolean copy, boolean move, boolean moveIn) {
        bottomTrashMenu.setVisibility(View.GONE);
        bottomCloudMenu.setVisibility(View.VISIBLE);
        // Download and delete stay in place but are disabled and dimmed to 40% opacity. The rows
        // in the more sheet are hidden instead.
        downBtn.setEnabled(download);
        downBtn.setAlpha(download ? 1f : 0.4f);
        deleteBtn.setEnabled(delete);
        deleteBtn.setAlpha(delete ? 1f : 0.4f);
        openMenu.setVisibility(open ? View.VISIBLE : View.GONE);
        shareMenu.setVisibility(share ? View.VISIBLE : View.GONE);
        copyMenu.setVisibility(copy ? View.VISIBLE : View.GONE);
        moveMenu.setVisibility(move ? View.VISIBLE : View.GONE);
        moveInMenu.setVisibility(moveIn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMenuStashSingleFile() {
        // Arguments follow showCloudMenu's order: download, delete, open, share, copy, move,
        // moveIn. Stash variants always pass move as false, and only single-item variants enable
        // open and move-in.
        showCloudMenu(true, true, true, true, true, false, true);
    }

    @Override
    public void showMenuStashMultipleFiles() {
        showCloudMenu(true, true, false, true, true, false, false);
    }

    @Override
    public void showMenuCloudSingleFolder() {
        // Folder variants pass false for download and share.
        showCloudMenu(false, true, true, false, true, true, true);
    }

    @Override
    public void showMenuCloudMultipleFolders() {
        showCloudMenu(false, true, false, false, true, true, false);
    }

    @Override
    public void showMenuCloudSingleFile() {
        showCloudMenu(true, true, true, true, true, true, true);
    }

    @Override
    public void showMenuCloudMultipleFiles() {
        showCloudMenu(true, true, false, true, true, true, false);
    }

    @Override
    public void showMenuCloudFolderFile() {
        showCloudMenu(false, true, false, false, true, true, false);
    }

    @Override
    public void showMenuCloudStashMultipleFolder() {
        showCloudMenu(false, true, false, false, true, false, false);
    }

    @Override
    public void showMenuCloudStashMultipleFiles() {
        showCloudMenu(true, true, false, true, true, false, false);
    }

    @Override
    public void showMenuCloudStashFolderFiles() {
        showCloudMenu(false, true, false, false, true, false, false);
    }

    @Override
    public void showMenuTrashSingle() {
        bottomCloudMenu.setVisibility(View.GONE);
        bottomTrashMenu.setVisibility(View.VISIBLE);
        // Only move-in depends on whether a single item is selected; restore and permanent delete
        // stay as laid out.
        trashMoveInMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void showMenuTrashMultiple() {
        bottomCloudMenu.setVisibility(View.GONE);
        bottomTrashMenu.setVisibility(View.VISIBLE);
        trashMoveInMenu.setVisibility(View.GONE);
    }

    @Override
    public void showPermissionDenied() {
        Toast.makeText(this, R.string.denied_permission, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestStoragePermission(int requestCode) {
        // The answer comes back through onRequestPermissionsResult with the same requestCode,
        // which passes it on to the presenter.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }
}
