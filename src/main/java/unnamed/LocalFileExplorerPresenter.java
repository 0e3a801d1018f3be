package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import com.dorvira.teamup.hshi.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Walks the device's storage for the local file explorer. Mode 0 opens a tapped file, mode 1
 * answers the caller with it ("data": its path, "type": its MIME type), mode 2 selects files and
 * answers with their paths ("data": an ArrayList of paths) and MIME types ("type", in the same
 * order) for an upload.
 */
public class LocalFileExplorerPresenter implements ExplorerPresenter {
    public static final int REQUEST_FILTER = 99;

    public final Resources resources;
    public final ExplorerView view;
    public final ExplorerAdapter adapter;
    public final int mode;
    public final ExplorerModel model;
    /** The directory shown, always ending with '/'. */
    public String currentPath;

    public LocalFileExplorerPresenter(Resources resources, ExplorerView view, ExplorerAdapter adapter, int mode,
                                      String rootPath, ExplorerModel model) {
        this.resources = resources;
        this.view = view;
        this.adapter = adapter;
        this.mode = mode;
        this.model = model;
        this.currentPath = withSlash(rootPath);

        if (mode == 2) {
            view.showWhiteToolbar();
        } else {
            view.showPrimaryToolbar();
        }
        view.setActionBarTitle(R.string.select_from_device);
        view.showDividers();
        view.hideBottomUploadMenu();
    }

    public static String withSlash(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    @Override
    public void loadDirectory() {
        adapter.setItems(model.list(currentPath, !currentPath.equals("/")));
        view.setPath(currentPath);
        view.scrollToTop();
    }

    public void openDirectory(String path) {
        currentPath = withSlash(path);
        loadDirectory();
    }

    public void moveToParent() {
        File parent = new File(currentPath).getParentFile();
        if (parent != null) {
            openDirectory(parent.getAbsolutePath());
        }
    }

    public void clearSelection() {
        adapter.clearSelection();
        view.hideBottomUploadMenu();
        view.setActionBarTitle(R.string.select_from_device);
    }

    /** The MIME type of a file, by its name. */
    public String getFileType(String name) {
        return ViewUtils.getMimeType(name);
    }

    /** Answers the caller with the selected files' paths and types. */
    public void upload() {
        if (adapter.getSelectedCount() == 0) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("data", new ArrayList<>(adapter.selectedPaths.values()));
        ArrayList<String> types = new ArrayList<>();
        for (String name : adapter.selectedPaths.keySet()) {
            types.add(getFileType(name));
        }
        intent.putExtra("type", types);
        view.returnResult(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A changed sort from the filter screen lists the directory again.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            loadDirectory();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadDirectory();
        } else {
            view.showErrorDialog(R.string.permission_message_storage);
        }
    }
}
