/*
 * Feeds a RecyclerView with one cloud folder's entries, drawn as list rows or grid cells, and
 * tracks which entries are selected. Outside the root, position 0 is a parent-folder row and every
 * entry sits one position later; isAtRoot decides this for getItemCount, onBindViewHolder and both
 * holders' bind methods. showFolder and showFolderWithHistory swap in the folder, history and
 * items and redraw. Selection lives in three collections that toggleSelection keeps in step and
 * setSelectionMode(false) empties together. Clicks and long clicks go to the listeners with the
 * adapter position captured at bind time.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.OnItemLongClickListener;
import unnamed.ResourceUtils;
import unnamed.StringBuilders;
import unnamed.ViewHolderBinder;
import unnamed.ViewUtils;

public class CloudAdapter extends RecyclerView.Adapter {

    /**
     * A null folder, or one with no id, counts as the root, where no parent row is shown.
     */
    public FileInfo currentFolder;
    public ArrayList<FileInfo> items = new ArrayList<>();
    /**
     * Insertion-ordered, so copySelectedItems returns entries in the order they were selected.
     */
    public Set<FileInfo> selectedItems = new LinkedHashSet<>();

    // 선택 객체 폴더 / 파일 별도 저장
    public Map<String, FileInfo> selectedFolders = new HashMap<>();
    /**
     * Keyed by FileInfo id; toggleSelection adds and removes here in the same step as in
     * selectedItems, choosing the map by isFolder.
     */
    public Map<String, FileInfo> selectedFiles = new HashMap<>();

    /**
     * Receives the adapter and the adapter position, which at non-root counts the parent row as
     * position 0.
     */
    public ViewHolderBinder itemClickListener;
    public OnItemLongClickListener itemLongClickListener;

    /**
     * Read only in onCreateViewHolder, so it decides the layout of holders created afterwards, not
     * of ones already built.
     */
    public boolean gridMode;
    public boolean selectionMode;   // 체크 박스
    public boolean folderSelectable;

    // folder depth, 상위 폴더들을 stack에 저장 (마지막이 바로 상위 폴더)
    public ArrayDeque<FileInfo> folderHistory = new ArrayDeque<>();

    public class CloudFileListViewHolder extends CloudItemViewHolder<FileInfo> {

        public View selected;
        public ImageView iconImageView;
        public ImageView overlayImageView;
        public TextView fileNameTextView;
        public TableLayout informationContainer;
        public TextView timeTextView;
        public TextView sizeTextView;
        public ImageView checkBox;
        public Context context;

        public CloudFileListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        @Override
        public void bind(FileInfo item, final int position) {
            // Holders are reused for other positions, so any earlier image is cleared and the
            // check box and highlight hidden before anything is drawn.
            ImageLoader.clear(iconImageView);

            checkBox.setVisibility(View.GONE);
            selected.setVisibility(View.GONE);

            // parent node case
            if (!isAtRoot() && position == 0) {
                iconImageView.setImageResource(R.drawable.colleague_high);
                // The label names the immediate parent, the last element of folderHistory, or an
                // empty name if the history is empty.
                fileNameTextView.setText(String.format(context.getString(R.string.go_to_parent_node),
                        folderHistory.isEmpty() ? "" : folderHistory.peekLast().name));
                informationContainer.setVisibility(View.GONE);
                overlayImageView.setVisibility(View.GONE);

            } else {
                if (item.isFolder()) {
                    iconImageView.setImageResource(R.drawable.icon_file_folder);
                } else if (item.isMedia()) {
                    // Media rows load a thumbnail URL built with 150, while folders and other
                    // files use local drawables chosen by type or name.
                    ImageRequest request = ImageLoader.with(context).load(item.thumbnail.buildUrl(150)).applyDefaultOptions();
                    request.applyDefaultOptions();
                    request.into(iconImageView);
                } else {
                    iconImageView.setImageResource(ViewUtils.getFileIconResId(context, item.name));
                }

                if (item.isVideo()) {
                    overlayImageView.setVisibility(View.VISIBLE);
                } else {
                    overlayImageView.setVisibility(View.GONE);
                }

                // The check box shows in selection mode unless folders are selectable and this
                // item is a folder; for example, with selectionMode and folderSelectable both
                // true, a file gets a box and a folder does not.
                if (!(CloudAdapter.isFolderSelectable(CloudAdapter.this) && item.isFolder()) && selectionMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    if (CloudAdapter.getSelectedItems(CloudAdapter.this).contains(item)) {
                        checkBox.setImageResource(R.drawable.check_on);
                        // The selected background is shown only here; the grid holder has no such
                        // view and marks selection by the check box alone.
                        selected.setVisibility(View.VISIBLE);
                    } else {
                        checkBox.setImageResource(R.drawable.check_off);
                    }
                }

                fileNameTextView.setText(item.name);
                informationContainer.setVisibility(View.VISIBLE);
                timeTextView.setText(item.getDescription(context.getResources()));
            }

            // click listener
            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.bind(CloudAdapter.this, position);
                }
            });

            // long click listener
            itemView.setOnLongClickListener(v -> {
                // The parent row at non-root position 0 never reaches the long-click listener, yet
                // the event is still consumed by returning true, so no plain click follows the
                // long press.
                if (itemLongClickListener != null && (isAtRoot() || position > 0)) {
                    itemLongClickListener.onItemLongClick(CloudAdapter.this, position);
                }
                return true;
            });
        }
    }

    public class CloudFileGridViewHolder extends CloudItemViewHolder<FileInfo> {

        public LinearLayout container;
        public ImageView thumbnailImageView;
        public ImageView overlayImageView;
        public TextView fileNameTextView;
        public ImageView iconImageView;
        public ImageView checkBox;
        public Context context;

        public CloudFileGridViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        @Override
        public void bind(FileInfo item, final int position) {
            ImageLoader.clear(thumbnailImageView);

            checkBox.setVisibility(View.GONE);
            // parent node case
            if (!isAtRoot() && position == 0) {
                // The parent cell is marked by a background color; other cells reset the
                // background to 0 because a recycled cell may have been the parent cell.
                container.setBackgroundColor(ResourceUtils.getColor(context.getResources(), R.color.bgGridItemParent));

                thumbnailImageView.setVisibility(View.GONE);

                iconImageView.setVisibility(View.VISIBLE);
                iconImageView.setImageResource(R.drawable.colleague_high);

                fileNameTextView.setVisibility(View.GONE);
                overlayImageView.setVisibility(View.GONE);
            } else {
                container.setBackgroundResource(0);

                // The thumbnail starts hidden and is shown only for media, which in turn hide the
                // type icon.
                thumbnailImageView.setVisibility(View.GONE);

                iconImageView.setVisibility(View.VISIBLE);
                fileNameTextView.setVisibility(View.VISIBLE);

                String name = item.name;
                fileNameTextView.setText(name);
                if (item.isFolder()) {
                    iconImageView.setImageResource(R.drawable.icon_file_folder);
                } else if (item.isMedia()) {
                    iconImageView.setVisibility(View.GONE);
                    thumbnailImageView.setVisibility(View.VISIBLE);
                    // Unlike the list row, the grid loads the thumbnail's plain URL rather than
                    // one built for size 150.
                    ImageRequest request = ImageLoader.with(context).load(item.thumbnail.getUrl()).applyDefaultOptions();
                    request.applyDefaultOptions();
                    request.into(thumbnailImageView);
                } else {
                    iconImageView.setImageResource(ViewUtils.getFileIconResId(context, name));
                }

                if (item.isVideo()) {
                    overlayImageView.setVisibility(View.VISIBLE);
                } else {
                    overlayImageView.setVisibility(View.GONE);
                }

                if (!(CloudAdapter.isFolderSelectable(CloudAdapter.this) && item.isFolder()) && selectionMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    if (CloudAdapter.getSelectedItems(CloudAdapter.this).contains(item)) {
                        checkBox.setImageResource(R.drawable.check_on);
                    } else {
                        checkBox.setImageResource(R.drawable.check_off);
                    }
                }
            }

            itemView.setOnClickListener(v -> {
                if (itemClickListener != null) {
                    itemClickListener.bind(CloudAdapter.this, position);
                }
            });

            itemView.setOnLongClickListener(v -> {
                if (itemLongClickListener != null && (isAtRoot() || position > 0)) {
                    itemLongClickListener.onItemLongClick(CloudAdapter.this, position);
                }
                return true;
            });
        }
    }

    public boolean isAtRoot() {
        return currentFolder == null || currentFolder.hasNoId();
    }

    @Override
    public int getItemCount() {
        // At non-root the count includes the parent row: three items give a count of four.
        if (isAtRoot()) {
            return items.size();
        }
        return items.size() + 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final CloudItemViewHolder cloudHolder = (CloudItemViewHolder) holder;
        if (isAtRoot()) {
            cloudHolder.bind(items.get(position), position);
        } else {
            // Shifts by one for the parent row: at non-root, position 0 binds null and position 2
            // binds items.get(1).
            cloudHolder.bind(position == 0 ? null : items.get(position - 1), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // viewType is not consulted; every holder gets the layout matching gridMode at the moment
        // it is created.
        if (gridMode) {
            View itemView = StringBuilders.inflate(parent, R.layout.file_grid_item_new, parent, false);
            holder = new CloudFileGridViewHolder(itemView);
        } else {
            View itemView = StringBuilders.inflate(parent, R.layout.file_item, parent, false);
            holder = new CloudFileListViewHolder(itemView);
        }
        return holder;
    }

    /**
     * Binds the annotated view fields in its constructor, so subclasses can use them as soon as
     * super returns.
     */
    public abstract class CloudItemViewHolder<ITEM> extends RecyclerView.ViewHolder {

        public abstract void bind(ITEM item, int position);

        public CloudItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void showFolder(FileInfo folder, ArrayList<FileInfo> items) {
        currentFolder = folder;
        // Empties the current deque in place; after showFolderWithHistory that is the caller's own
        // deque, since the reference is stored without a copy.
        folderHistory.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    public ArrayList<FileInfo> copySelectedItems() {
        return new ArrayList<>(selectedItems);
    }

    public void showFolderWithHistory(FileInfo folder, ArrayDeque<FileInfo> folderHistoryStack, ArrayList<FileInfo> items) {
        currentFolder = folder;
        // Stores the caller's deque itself, so later changes on either side are seen by both.
        folderHistory = folderHistoryStack;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        // Leaving selection mode drops every selection; entering it keeps whatever is already
        // selected.
        if (!selectionMode) {
            selectedItems.clear();
            selectedFiles.clear();
            selectedFolders.clear();
        }
    }

    public void toggleSelection(int position) {
        // position indexes items directly with no parent-row shift, so a caller holding an adapter
        // position at non-root must subtract one first.
        FileInfo item = items.get(position);
        // Toggling the same position twice returns all three collections to their earlier state.
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
            if (item.isFolder()) {
                selectedFolders.remove(item.id);
            } else {
                selectedFiles.remove(item.id);
            }
        } else {
            selectedItems.add(item);
            if (item.isFolder()) {
                selectedFolders.put(item.id, item);
            } else {
                selectedFiles.put(item.id, item);
            }
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    /**
     * Static accessors the inner holders call with CloudAdapter.this.
     */
    public static Set<FileInfo> getSelectedItems(CloudAdapter adapter) {
        return adapter.selectedItems;
    }

    public static boolean isFolderSelectable(CloudAdapter adapter) {
        return adapter.folderSelectable;
    }
}
