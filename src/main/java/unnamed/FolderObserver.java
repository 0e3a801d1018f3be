package unnamed;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Shows the parsed first page of one folder. The folder and the path that led to it become the
 * adapter's current folder and history, so going up returns along that path.
 */
public class FolderObserver extends RootFolderObserver {
    protected final FileInfo folder;
    protected final ArrayDeque<FileInfo> folderHistory;

    public FolderObserver(CloudFilePresenter presenter, FileInfo folder, ArrayDeque<FileInfo> folderHistory) {
        super(presenter);
        this.folder = folder;
        this.folderHistory = folderHistory;
    }

    @Override
    public void onNext(ArrayList<FileInfo> files) {
        presenter.cloudAdapter.currentFolder = folder;
        presenter.cloudAdapter.folderHistory = folderHistory;
        super.onNext(files);
    }
}
