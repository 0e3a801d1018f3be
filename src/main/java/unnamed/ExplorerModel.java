package unnamed;

import android.content.Context;

import com.dorvira.teamup.hshi.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads a local directory for the explorer: a parent entry (unless at the top), then the folders,
 * then the files, each kind ordered by the sort the cloud filter keeps (name, size or date,
 * reversed when asked). Hidden entries are left out. A file entry's expiry holds its size.
 */
public class ExplorerModel {
    public final Context context;

    public ExplorerModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<SortableItem> list(String directory, boolean withParent) {
        List<SortableItem> entries = new ArrayList<>();
        File[] files = new File(directory).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isHidden()) {
                    continue;
                }
                if (file.isDirectory()) {
                    entries.add(new SortableItem(ExplorerItem.ItemType.FOLDER, file.getName(),
                            loader -> loader.load(R.drawable.icon_file_folder), file.lastModified(), 0));
                } else {
                    entries.add(new SortableItem(ExplorerItem.ItemType.FILE, file.getName(), iconOf(file),
                            file.lastModified(), file.length()));
                }
            }
        }
        AppPreferences preferences = AppPreferences.getInstance();
        String field = preferences.getSortField();
        boolean reverse = preferences.getSortOrder() == 1;
        Comparator<SortableItem> order;
        if ("size".equals(field)) {
            order = (a, b) -> Long.compare(a.expiry, b.expiry);
        } else if ("name".equals(field)) {
            order = (a, b) -> a.title.compareToIgnoreCase(b.title);
        } else {
            order = (a, b) -> Long.compare(a.timestamp, b.timestamp);
        }
        Comparator<SortableItem> within = reverse ? Collections.reverseOrder(order) : order;
        Collections.sort(entries, (a, b) -> a.itemType != b.itemType ? a.itemType.compareTo(b.itemType) : within.compare(a, b));
        if (withParent) {
            entries.add(0, new SortableItem(ExplorerItem.ItemType.PARENT, "..",
                    loader -> loader.load(R.drawable.icon_file_folder), 0, 0));
        }
        return entries;
    }

    /** Images and videos show themselves; other files the icon of their kind. */
    public ResolverProvider iconOf(File file) {
        String mimeType = ViewUtils.getMimeType(file.getName());
        if (mimeType != null && (mimeType.startsWith("image") || mimeType.startsWith("video"))) {
            return loader -> loader.load(file);
        }
        int icon = ViewUtils.getFileIconRes(context, file.getName());
        return loader -> loader.load(icon);
    }
}
