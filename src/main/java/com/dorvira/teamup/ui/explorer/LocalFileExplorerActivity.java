/*
 * Browses the device's external storage in three modes given by the "Mode" extra: 0 opens a tapped
 * file, 1 returns its path and type as the activity result, and 2 toggles it into a multi-file
 * selection for upload. The activity acts as the ExplorerView of a LocalFileExplorerPresenter. It
 * builds the adapter and the item click handler, then hands both to the presenter together with
 * the storage root. After that it mostly carries out view calls the presenter makes back on it.
 * Views are filled by ButterKnife through the binding class, and menu, toolbar and permission
 * results are forwarded to the presenter.
 */
package com.dorvira.teamup.ui.explorer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.customview.AutoFitListGridRecyclerView;
import com.dorvira.teamup.ui.filecollection.filter.FileCollectionFilterActivity;

import java.io.File;

import unnamed.ActionBarHelper;
import unnamed.DividerItemDecoration;
import unnamed.ExplorerAdapter;
import unnamed.ExplorerError;
import unnamed.ExplorerModel;
import unnamed.ExplorerPresenter;
import unnamed.ExplorerView;
import unnamed.FileOpener;
import unnamed.LocalFileExplorerPresenter;
import unnamed.ResourceUtils;
import unnamed.SortableItem;
import unnamed.TeamUPActivity;
import unnamed.ViewUtils;

public class LocalFileExplorerActivity extends TeamUPActivity implements ExplorerView {

    /**
     * Returns null when write-external-storage permission is missing, so callers must check the
     * result before starting it; with permission it opens in mode 2.
     */
    public static Intent createIntent(Context context) {
        return !ResourceUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) ? null : new Intent(context, LocalFileExplorerActivity.class).putExtra("Mode", 2);
    }

    /**
     * Always holds a LocalFileExplorerPresenter; every use casts it to reach the presenter's
     * fields.
     */
    public ExplorerPresenter presenter;
    /**
     * Assigned only in showWhiteToolbar or showPrimaryToolbar, so one of them must run before any
     * title is set.
     */
    public ActionBarHelper actionBar;
    public ExplorerAdapter adapter;
    /**
     * Kept from onCreateOptionsMenu; showListMode and showGridMode use it, so they work only after
     * the menu has been created.
     */
    public Menu menu;
    // 2: upload mode with multi selection
    public int mode = 0;
    public Toolbar toolbarPrimary;
    public Toolbar toolbarWhite;
    public LinearLayout container;
    public AutoFitListGridRecyclerView listview;
    public TextView path;
    public LinearLayout bottomUploadMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mode = getIntent().getIntExtra("Mode", 0);
        if (mode == 2) {
            // The theme is applied before super.onCreate and setContentView, because views
            // inflated afterwards take their styling from it.
            setTheme(R.style.Theme_TeamUP_App_Gray);
        } else {
            setTheme(R.style.Theme_TeamUP_App_Primary);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.file_explorer);
        // Fills the view fields through LocalFileExplorerActivity_ViewBinding; listview stays null
        // until this runs.
        ButterKnife.bind(this);
        listview.addGridDecoration(new DividerItemDecoration(this, false, true, false));

        adapter = new ExplorerAdapter();
        listview.setAdapter(adapter);

        // Set before the presenter exists; the lambda casts presenter only when a click arrives,
        // by which time it has been assigned.
        adapter.itemClickListener = position -> {
            LocalFileExplorerPresenter explorerPresenter = (LocalFileExplorerPresenter) presenter;
            SortableItem item = (SortableItem) explorerPresenter.adapter.items.get(position);
            // currentPath is joined to the title by plain concatenation, so it must end with a
            // separator; "/sdcard/" and "a.txt" give "/sdcard/a.txt".
            File file = new File(explorerPresenter.currentPath + item.title);
            // The presenter's mode is the value passed to its constructor from the "Mode" extra.
            int currentMode = explorerPresenter.mode;
            if (currentMode == 0) {
                // The item type ordinal picks the action: 0 goes up a level, 1 enters the
                // directory and 2 handles a file, and this split repeats in every mode.
                int ordinal = item.itemType.ordinal();
                if (ordinal == 0) {
                    explorerPresenter.moveToParent();
                } else if (ordinal == 1) {
                    explorerPresenter.openDirectory(file.getAbsolutePath());
                } else if (ordinal == 2) {
                    FileOpener.instance.open(file);
                }
            } else if (currentMode == 1) {
                int ordinal = item.itemType.ordinal();
                if (ordinal == 0) {
                    explorerPresenter.moveToParent();
                } else if (ordinal == 1) {
                    explorerPresenter.openDirectory(file.getAbsolutePath());
                } else if (ordinal == 2) {
                    // Pick mode: the full path goes back under "data" and the presenter's file
                    // type under "type", and returnResult finishes the activity.
                    Intent intent = new Intent();
                    intent.putExtra("data", explorerPresenter.currentPath + item.title);
                    intent.putExtra("type", explorerPresenter.getFileType(item.title));
                    explorerPresenter.view.returnResult(intent);
                }
            } else if (currentMode == 2) {
                int ordinal = item.itemType.ordinal();
                if (ordinal == 0) {
                    // In upload mode, a change of directory drops the current selection first.
                    explorerPresenter.clearSelection();
                    explorerPresenter.moveToParent();
                } else if (ordinal == 1) {
                    explorerPresenter.clearSelection();
                    explorerPresenter.openDirectory(file.getAbsolutePath());
                } else if (ordinal == 2) {
                    // The selection is keyed by the current directory and the tapped position.
                    explorerPresenter.adapter.toggleSelection(explorerPresenter.currentPath, position);
                    // Deselecting the last file clears the selection. Otherwise the title shows
                    // the count and formatted total size, and the upload bar is shown.
                    if (explorerPresenter.adapter.getSelectedCount() == 0) {
                        explorerPresenter.clearSelection();
                    } else {
                        long totalSize = ViewUtils.totalSize(explorerPresenter.adapter.getSelectedFiles());
                        explorerPresenter.view.setSelectionTitle(explorerPresenter.adapter.getSelectedCount(),
                                ViewUtils.formatFileSize(Long.valueOf(totalSize)));
                        explorerPresenter.view.showBottomUploadMenu();
                    }
                }
            }
        };

        // The presenter starts at the root of external storage and receives the view, adapter,
        // mode and a model built on this activity.
        presenter = new LocalFileExplorerPresenter(getResources(), this, adapter, mode, Environment.getExternalStorageDirectory().getAbsolutePath(), new ExplorerModel(this));
        LocalFileExplorerPresenter explorerPresenter = (LocalFileExplorerPresenter) presenter;
        // The directory is read only when permission is held; otherwise a request with code 0 is
        // made, and its outcome reaches the presenter through onRequestPermissionsResult.
        if (explorerPresenter.view.hasStoragePermission()) {
            explorerPresenter.loadDirectory();
        } else {
            explorerPresenter.view.requestStoragePermission(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_explorer, menu);
        this.menu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_list:
                ((LocalFileExplorerPresenter) presenter).view.showListMode();
                // These items return false after calling the view, which lets normal menu
                // processing carry on.
                return false;
            case R.id.action_grid:
                ((LocalFileExplorerPresenter) presenter).view.showGridMode();
                return false;
            case R.id.action_sort:
                ((LocalFileExplorerPresenter) presenter).view.openFilter();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((LocalFileExplorerPresenter) presenter).onActivityResult(requestCode, resultCode, data);
    }

    public void onClickUpload() {
        ((LocalFileExplorerPresenter) presenter).upload();
    }

    @Override
    public void onBackPressed() {
        LocalFileExplorerPresenter explorerPresenter = (LocalFileExplorerPresenter) presenter;
        // Back steps up a level, or drops the selection, while the path is not "/" and the list is
        // non-empty; at "/" or with an empty list the activity closes as usual.
        if (!explorerPresenter.currentPath.equals("/") && explorerPresenter.adapter.items.size() != 0) {
            // With files selected, back first clears the selection instead of leaving the
            // directory.
            if (explorerPresenter.adapter.getSelectedCount() > 0) {
                explorerPresenter.clearSelection();
            } else {
                explorerPresenter.moveToParent();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ((LocalFileExplorerPresenter) presenter).onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void setActionBarTitle(int id) {
        actionBar.setTitle(id);
    }

    @Override
    public void setSelectionTitle(int count, String size) {
        // The selected_num format takes the count and the size string, for example 3 and "1.2 MB".
        actionBar.setTitle(String.format(getString(R.string.selected_num), count, size));
    }

    @Override
    public void setPath(String path) {
        this.path.setText(path);
    }

    @Override
    public void scrollToTop() {
        listview.scrollToPosition(0);
    }

    @Override
    public void showWhiteToolbar() {
        toolbarPrimary.setVisibility(View.GONE);
        // The action bar helper is fetched again after switching, because it wraps whichever
        // toolbar is currently set.
        setSupportActionBar(toolbarWhite);
        actionBar = getActionBarHelper();
        actionBar.setTitle("");
        // The navigation arrow closes the activity rather than going up a directory.
        toolbarWhite.setNavigationIcon(R.drawable.titlebar_icon_back_b);
        toolbarWhite.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void showPrimaryToolbar() {
        toolbarWhite.setVisibility(View.GONE);
        setSupportActionBar(toolbarPrimary);
        actionBar = getActionBarHelper();
        actionBar.setTitle("");
        toolbarPrimary.setNavigationIcon(R.drawable.navigation_back);
        toolbarPrimary.setNavigationOnClickListener(v -> {
            finish();
        });
    }

    @Override
    public void showListMode() {
        menu.findItem(R.id.action_list).setVisible(false);
        menu.findItem(R.id.action_grid).setVisible(true);
        // viewMode 0 is used for list and 1 for grid; notifyDataSetChanged rebinds all rows under
        // the new value.
        adapter.viewMode = 0;
        adapter.notifyDataSetChanged();
        listview.onViewModelChange(AutoFitListGridRecyclerView.ViewMode.LIST);
    }

    @Override
    public void showGridMode() {
        menu.findItem(R.id.action_grid).setVisible(false);
        menu.findItem(R.id.action_list).setVisible(true);
        adapter.viewMode = 1;
        adapter.notifyDataSetChanged();
        listview.onViewModelChange(AutoFitListGridRecyclerView.ViewMode.GIRD);
    }

    @Override
    public void showDividers() {
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public void showBottomUploadMenu() {
        bottomUploadMenu.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomUploadMenu() {
        bottomUploadMenu.setVisibility(View.GONE);
    }

    @Override
    public void returnResult(Intent intent) {
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean hasStoragePermission() {
        return ResourceUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void requestStoragePermission(int requestCode) {
        // Both callbacks passed here finish the activity, so the screen closes whenever either one
        // runs.
        ResourceUtils.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE  }, requestCode, v -> {
            finish();
        }, dialog -> {
            finish();
        });
    }

    @Override
    public void showErrorDialog(int resId) {
        // Either callback finishes the activity, so the error dialog ends the screen.
        ResourceUtils.showDialog(this, resId, (v) -> {
            finish();
        }, dialog -> {
            finish();
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void openFilter() {
        // Opens the filter screen with request code 99 and the CLOUD source; its result comes back
        // through onActivityResult.
        LocalFileExplorerActivity.this.startActivityForResult(FileCollectionFilterActivity.createIntent(this)
                .putExtra("Source", FileCollectionFilterActivity.Source.CLOUD), 99);
    }

    @Override
    public void showError(ExplorerError error) {
        // Only a missing network gets its own message; every other error shows the generic one.
        if (error == ExplorerError.NETWORK_NOT_AVAILABLE) {
            Toast.makeText(this, R.string.network_no_connected_error, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.occur_error, Toast.LENGTH_SHORT).show();
        }
    }

}
