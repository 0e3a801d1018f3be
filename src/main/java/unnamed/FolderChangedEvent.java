package unnamed;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Files of a cloud folder changed (a file was uploaded into it): the folder and the files. */
public class FolderChangedEvent {
    public final FileInfo folder;
    public final List<FileInfo> files;

    public FolderChangedEvent(FileInfo folder, List<FileInfo> files) {
        this.folder = folder;
        this.files = new ArrayList<>(files);
    }

    public FolderChangedEvent(FileInfo folder, FileInfo file) {
        this(folder, Collections.singletonList(file));
    }
}
