package unnamed;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.ArrayDeque;

/** The presenter of the cloud folder picker: it walks the team's folders. */
public interface FolderSelectPresenter {
    /** Lists the folders of the folder shown. */
    void loadFolders();

    /** Goes to the parent of the folder shown. */
    void navigateUp();

    /** Shows folder, reached through path (the folders above it, the top first). */
    void loadFolder(FileInfo folder, ArrayDeque<FileInfo> path);
}
