package unnamed;

import android.content.Intent;

/** The cloud folder picker (CloudFolderSelectActivity) as its presenter drives it. */
public interface FolderSelectView {
    void showProgress();

    void hideProgress();

    /** The path of the folder shown, from the top. */
    void showPath(String currentPath);

    void showAlert(String message);

    /** Answers the caller with data and closes. */
    void finishWithResult(Intent data);

    /** The copy / move button can be pressed (the folder shown is a valid target). */
    void enableBottomButton();

    void disableBottomButton();
}
