package unnamed;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Cloud files were copied, moved, deleted (to the trash or for good) or restored: what happened,
 * the folder they went to (null when they are gone for good) and the files.
 */
public class FileOperationEvent {

    public enum FileOperationType {
        Copy,
        Move,
        Delete,
        PerfectDelete,
        Restore
    }

    public final FileOperationType type;
    public final FileInfo folder;
    public final List<FileInfo> files;

    public FileOperationEvent(FileOperationType type, FileInfo folder, List<FileInfo> files) {
        this.type = type;
        this.folder = folder;
        this.files = files != null ? new ArrayList<>(files) : new ArrayList<>();
    }
}
