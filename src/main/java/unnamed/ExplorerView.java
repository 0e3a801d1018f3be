package unnamed;

import android.content.Intent;

/** The local file explorer screen (LocalFileExplorerActivity) as its presenter drives it. */
public interface ExplorerView {
    void setActionBarTitle(int titleRes);

    void setSelectionTitle(int count, String size);

    void setPath(String path);

    void scrollToTop();

    void showWhiteToolbar();

    void showPrimaryToolbar();

    void showListMode();

    void showGridMode();

    void showDividers();

    void showBottomUploadMenu();

    void hideBottomUploadMenu();

    /** Answers the caller with intent and closes. */
    void returnResult(Intent intent);

    boolean hasStoragePermission();

    void requestStoragePermission(int requestCode);

    void showErrorDialog(int messageRes);

    void openFilter();

    void showError(ExplorerError error);
}
