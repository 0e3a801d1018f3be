/*
 * Lists folders for a destination-picking screen, one row per entry, with a parent-folder row at
 * position 0 whenever the current folder is not the root. Rows whose id is in selectedPaths are
 * drawn dimmed and lose their click listener so they cannot be picked; every other row, and the
 * parent row, forwards clicks to itemClickListener with the adapter position. Items, currentFolder
 * and folderHistory are public fields with no setters here, so the owner replaces them directly.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.CloudFolderSelectActivity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Set;

import unnamed.ImageLoader;
import unnamed.StringBuilders;
import unnamed.ViewHolderBinder;

public class CloudFolderSelectAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<FileInfo> items;
    public FileInfo currentFolder;
    public ArrayDeque<FileInfo> folderHistory;
    /**
     * Ids, compared against FileInfo.id, of the entries to show disabled.
     */
    public Set<String> selectedPaths;
    public ViewHolderBinder itemClickListener;

    public CloudFolderSelectActivity.OperationMode mode;

    public class CloudFolderSelectViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconImageView;
        public TextView fileNameTextView;
        public TableLayout informationContainer;
        public Context context;

        public CloudFolderSelectViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            context = itemView.getContext();
        }

        public void onItemClick(final int position, final View v) {
            if (itemClickListener != null) {
                itemClickListener.bind(CloudFolderSelectAdapter.this, position);
            }
        }
    }

    /**
     * items and folderHistory start empty and currentFolder null, so a fresh adapter is at the
     * root with no rows.
     */
    public CloudFolderSelectAdapter(Context context, CloudFolderSelectActivity.OperationMode mode, Set<String> paths) {
        this.context = context;
        this.mode = mode;
        selectedPaths = paths;
        this.items = new ArrayList<>();
        this.folderHistory = new ArrayDeque<>();
    }

    public boolean isAtRoot() {
        return currentFolder == null || currentFolder.hasNoId();
    }

    @Override
    public int getItemCount() {
        if (isAtRoot()) {
            return items.size();
        }
        // The extra row is the parent link: two folders at non-root give a count of three.
        return items.size() + 1;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        CloudFolderSelectViewHolder vh = (CloudFolderSelectViewHolder) holder;
        // Stays null for the parent row, which the enabled test below treats as always clickable.
        FileInfo item = null;
        if (isAtRoot()) {
            item = items.get(position);
        } else if (position > 0) {
            item = items.get(position - 1);
        }

        ImageLoader.clear(vh.iconImageView);

        // Hidden on every row, so no time or size is shown.
        vh.informationContainer.setVisibility(View.GONE);

        // parent node case
        if (!isAtRoot() && position == 0) {
            vh.iconImageView.setImageResource(R.drawable.colleague_high);
            vh.fileNameTextView.setText(String.format(vh.context.getString(R.string.go_to_parent_node),
                    folderHistory.isEmpty() ? "" : folderHistory.peekLast().name));
        } else {
            // Every other row gets the folder icon whatever the entry's type.
            vh.iconImageView.setImageResource(R.drawable.icon_file_folder);
            vh.fileNameTextView.setText(item.name);
        }

        // For Copy and for any other mode a row is enabled when it is the parent row, when
        // selectedPaths is empty, or when its id is absent; with selectedPaths holding "x", an
        // entry whose id is "x" is disabled.
        boolean enabled = mode == CloudFolderSelectActivity.OperationMode.Copy ? item == null || selectedPaths.isEmpty() || !selectedPaths.contains(item.id) : item == null || selectedPaths.isEmpty() || !selectedPaths.contains(item.id);

        if (enabled) {
            vh.itemView.setEnabled(true);
            vh.itemView.setAlpha(1.0f);
            vh.itemView.setOnClickListener(view -> vh.onItemClick(position, view));
        } else {
            vh.itemView.setEnabled(false);
            vh.itemView.setAlpha(0.5f);
            // The listener is removed as well as the view disabled, because a recycled holder may
            // still carry one from an enabled row.
            vh.itemView.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = StringBuilders.inflate(parent, R.layout.file_item, parent, false);
        return new CloudFolderSelectViewHolder(itemView);
    }
}
