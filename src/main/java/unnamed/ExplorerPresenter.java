package unnamed;

import android.content.Intent;

/** The presenter of the local file explorer. */
public interface ExplorerPresenter {
    /** Lists the current directory. */
    void loadDirectory();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, int[] grantResults);
}
