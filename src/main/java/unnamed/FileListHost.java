package unnamed;

import android.content.Intent;
import android.view.View;

/** The screen that shows the cloud search list (SearchCloudActivity), as CloudFileListPresenter drives it. */
public interface FileListHost {
    void startActivity(Intent intent);

    void startActivityForResult(Intent intent, int requestCode);

    /** Answers the caller with data and closes. */
    void finishWithResult(Intent data);

    /** Asks before a change: onConfirm runs when the user agrees. */
    void showConfirmDialog(View.OnClickListener onConfirm, String title, String message);

    void showProgress();

    void hideProgress();

    void showSearchResults();

    void showEmptySearchResult();

    void updateSelectionCount(int count, String size);

    void showMenuDefault();

    void showSelectionActions();

    void clearSearchState();

    void showMenuStashSingleFile();

    void showMenuStashMultipleFiles();

    void showMenuCloudSingleFolder();

    void showMenuCloudMultipleFolders();

    void showMenuCloudSingleFile();

    void showMenuCloudMultipleFiles();

    void showMenuCloudFolderFile();

    void showMenuCloudStashMultipleFolder();

    void showMenuCloudStashMultipleFiles();

    void showMenuCloudStashFolderFiles();

    void showMenuTrashSingle();

    void showMenuTrashMultiple();

    void showPermissionDenied();

    void requestStoragePermission(int requestCode);
}
