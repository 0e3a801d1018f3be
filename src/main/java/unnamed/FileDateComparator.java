package unnamed;

import com.dorvira.teamup.data.model.FileInfo;

import java.util.Comparator;

/**
 * Files from the oldest to the newest.
 */
public class FileDateComparator implements Comparator<FileInfo> {
    @Override
    public int compare(FileInfo a, FileInfo b) {
        return Long.compare(a.created, b.created);
    }
}
