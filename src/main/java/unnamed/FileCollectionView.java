package unnamed;

import android.content.Intent;
import android.view.Menu;
import android.view.View;

import com.dorvira.teamup.data.model.TeamInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The file collection screen (FileCollectionActivity) as its two presenters drive it: the cloud
 * tab (CloudFilePresenter) and the team files tab (TeamFilePresenter).
 */
public interface FileCollectionView {
    // Activity calls the presenters reach through the view.
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    void invalidateOptionsMenu();

    void finishWithResult(Intent data);

    void openImageDetail(Intent intent);

    void startFilterForResult(Intent intent, int requestCode);

    void startFolderSelectForResult(Intent intent, int requestCode);

    void startFilePickerForResult(Intent intent, int requestCode);

    void startUploadService(Intent intent);

    void startDownloadService(Intent intent);

    void openSearch(TeamInfo team, int viewMode);

    void requestStoragePermission(int requestCode);

    void requestPermissions(int requestCode);

    void showPermissionDenied();

    // Titles and the team / type selectors.
    void setTitle(int titleRes);

    void setTitle(int titleRes, String subtitle);

    void setToolbarTitle(int titleRes);

    void setSubtitle(String subtitle);

    void setFolderTitle(String title);

    void setTeamTitle(String title);

    void setTeamName(String name);

    void setMenuLabel(String label);

    void setMenuTypeName(String name);

    void setTeamSelectorEnabled(boolean enabled);

    void setMenuDrawerEnabled(boolean enabled);

    void setMenuEnabled(boolean enabled);

    void setRefreshEnabled(boolean enabled);

    boolean isDrawerOpen();

    void closeDrawer();

    void refreshMenu();

    void refreshTabs();

    void showToggleMenu();

    void showSpinnerMenu();

    void inflateMenu(int menuRes, Menu menu);

    void showNormalActionBar();

    void setSelectionTitle(int count, String size);

    void setSelectionInfo(int count, String size);

    // The list.
    void notifyAdapterChanged();

    void notifyListChanged();

    void refreshList();

    void refreshGridState();

    void scrollToTop();

    void showList();

    void showGrid();

    void showHeader();

    void showGuide();

    void showEmpty();

    void hideEmpty();

    void showEmptyText(int textRes);

    void hideEmptyText();

    void setEmptyMessage(int textRes);

    void showLoading();

    void hideLoading();

    void showProgress();

    void hideProgress();

    void showNoConnection();

    void showNetworkError();

    void showError(ErrorType type);

    // Dialogs.
    void showConfirmDialog(String title, String message, String positive, View.OnClickListener onPositive,
                           String negative, View.OnClickListener onNegative);

    void showDeleteConfirmDialog(View.OnClickListener onConfirm, String title, String message);

    void confirmThenRun(Function0<Unit> action);

    /** Asks for a folder name; onDone gets a view whose tag holds the name (a String), or null when none was typed. */
    void showFolderNameInput(View.OnClickListener onDone);

    /** Asks for a new name, starting from name; onDone as for showFolderNameInput. */
    void showRenameInput(View.OnClickListener onDone, String name);

    // The bottom menus.
    void hideBottomBar();

    void showAttachBottomBar();

    void showSingleFolderBottomBar();

    void showFoldersBottomBar();

    void showSingleFileBottomBar();

    void showFilesBottomBar();

    void showMixedBottomBar();

    void showSingleStashBottomBar();

    void showStashBottomBar();

    void showSingleTrashBottomBar();

    void showTrashBottomBar();

    void showSelectedOneMenu();

    void showSelectedMultiMenu();

    void showFolderMenu();

    void showFileMenuSingle();

    void showFileMenuMulti();
}
