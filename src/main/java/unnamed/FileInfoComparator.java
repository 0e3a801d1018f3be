package unnamed;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.Comparator;

/**
 * Orders a room's files as the viewer pages them: by the message that carries them, oldest
 * first, and by creation time within one message.
 */
public class FileInfoComparator implements Comparator<FileInfo> {
    @Override
    public int compare(FileInfo a, FileInfo b) {
        int byMessage = Long.compare(a.msg, b.msg);
        return byMessage != 0 ? byMessage : Long.compare(a.created, b.created);
    }
}
