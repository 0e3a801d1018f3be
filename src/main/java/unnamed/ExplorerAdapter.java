/*
 * Gives a RecyclerView the entries of one directory and keeps a selection keyed by entry title.
 * The view type is the adapter-wide viewMode, so all rows in a pass share the grid or list layout.
 * setItems replaces the entries, while toggleSelection and clearSelection change the title-to-path
 * map that getSelectedFiles turns into files, and each change redraws every row.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.explorer.LocalFileGridViewHolder;
import com.dorvira.teamup.ui.explorer.LocalFileLinearViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The entries of one local directory, as a list (viewMode 0) or a grid (viewMode 1), and the files
 * selected in it (title to full path).
 */
public class ExplorerAdapter extends RecyclerView.Adapter<ExplorerItemViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public List<ExplorerItem> items = new ArrayList<>();
    /**
     * Any value other than 1 falls to the list layout in onCreateViewHolder.
     */
    public int viewMode = 0;
    /**
     * A linked map keeps insertion order, so getSelectedFiles returns files in the order they were
     * picked.
     */
    public final Map<String, String> selectedPaths = new LinkedHashMap<>();
    public ItemClickListener itemClickListener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewMode;
    }

    @NonNull
    @Override
    public ExplorerItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.file_grid_item_new, parent, false);
            return new LocalFileGridViewHolder(view, this);
        }
        View view = inflater.inflate(R.layout.file_explorer_item, parent, false);
        return new LocalFileLinearViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull ExplorerItemViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    public void setItems(List<? extends ExplorerItem> newItems) {
        // Copies the given list, so later changes to the caller's list do not reach the adapter.
        items = new ArrayList<>(newItems);
        notifyDataSetChanged();
    }

    public boolean isSelected(String title) {
        return selectedPaths.containsKey(title);
    }

    /** Selects the file at position of directory (a path ending with '/'), or unselects it. */
    public void toggleSelection(String directory, int position) {
        // The key is the entry's toString, so two entries with the same text share one selection.
        String title = items.get(position).toString();
        // remove returns null only when the title was not selected, since stored paths are never
        // null, so one call both unselects and tells whether to select; e.g. "/sdcard/" with
        // "a.txt" stores "/sdcard/a.txt".
        if (selectedPaths.remove(title) == null) {
            selectedPaths.put(title, directory + title);
        }
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPaths.size();
    }

    public List<File> getSelectedFiles() {
        List<File> files = new ArrayList<>();
        for (String path : selectedPaths.values()) {
            files.add(new File(path));
        }
        return files;
    }

    public void clearSelection() {
        selectedPaths.clear();
        notifyDataSetChanged();
    }
}
