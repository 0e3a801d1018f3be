/*
 * Shows file search results in a RecyclerView, with one row for each entry in files. Binding a row
 * picks the icon, shows an overlay for videos, and shows check boxes in selection mode. It also
 * highlights query in the file name and fills in the location and a created or modified time.
 * Selection is read from selectedFileIds, keyed by file id rather than position, so it stays
 * attached to the file when files is reordered. Click and long-click listeners receive the adapter
 * and the row position.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.hshi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.OnItemLongClickListener;
import unnamed.StringBuilders;
import unnamed.ViewHolderBinder;
import unnamed.ViewUtils;

public class SearchCloudAdapter extends RecyclerView.Adapter {
    /**
     * Getting the item count and binding both read this list directly, so changes only appear
     * after the RecyclerView is notified of them.
     */
    public List<FileInfo> files = new ArrayList<>();
    public String query;
    public ViewHolderBinder itemClickListener;
    public OnItemLongClickListener itemLongClickListener;
    /**
     * When this is true, every row shows its check box, and membership in selectedFileIds decides
     * whether that box is on or off.
     */
    public boolean selectionMode;
    public Set<String> selectedFileIds = new HashSet<>();
    public Map<String, FileInfo> filesByIdIndex = new HashMap<>();
    public Map<String, FileInfo> filesByNameIndex = new HashMap<>();
    public Map<String, FileInfo> filesByPathIndex = new HashMap<>();
    public Map<String, FileInfo> filesByHashIndex = new HashMap<>();

    @Override
    public int getItemCount() {
        return files.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringBuilders.inflate(parent, R.layout.file_item, parent, false);

        return new SearchCloudViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SearchCloudViewHolder holder = (SearchCloudViewHolder)viewHolder;
        FileInfo file = files.get(position);
        String q = query;

        // This runs before a new icon is chosen, so a recycled row starts from a cleared icon
        // view.
        ImageLoader.clear(holder.iconImageView);
        // The selected background is hidden on every bind because rows are recycled, and it is
        // shown again only for a selected file in selection mode.
        holder.selected.setVisibility(View.GONE);
        // Folder is tested before media, so a file that reports both gets the folder drawable.
        if (file.isFolder() == true) {
            holder.iconImageView.setImageResource(R.drawable.icon_file_folder);
        } else if (file.isMedia() == true) {
            // Media files load a remote thumbnail through getUrl(150) instead of using a fixed
            // drawable.
            ImageRequest request = ImageLoader
                    .with(holder.context).load(file.thumbnail.getUrl(150))
                    .applyDefaultOptions();
            request.applyDefaultOptions();
            request.into(holder.iconImageView);
        } else {
            // Other files get an icon resource chosen from the file name.
            holder.iconImageView.setImageResource(ViewUtils.getIconResource(holder.context, file.name));
        }

        // This check is separate from the icon branches, so the overlay depends only on isVideo,
        // whatever icon was chosen.
        if (file.isVideo() == true) {
            holder.overlayImageView.setVisibility(View.VISIBLE);
        } else {
            holder.overlayImageView.setVisibility(View.GONE);
        }

        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Example: if selectedFileIds holds "a1", the row whose file id is "a1" gets check_on
            // and the visible background. Every other row gets check_off, and its background stays
            // hidden from the reset above.
            if (selectedFileIds.contains(file.id)) {
                holder.checkBox.setImageResource(R.drawable.check_on);
                holder.selected.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setImageResource(R.drawable.check_off);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both null and "" as no query, and in that case the plain name
        // is shown.
        if (!TextUtils.isEmpty(q)) {
            holder.fileNameTextView.setText(ViewUtils.highlightQuery(holder.context, file.name, query));
        } else {
            holder.fileNameTextView.setText(file.name);
        }

        holder.userNameTextView.setText(file.getLocationName(holder.context));

        // Stash files show their creation time and all others show their modification time, each
        // built by StringBuilders.newBuilder with " | " and the time text.
        if (file.isStash()) {
            holder.timeTextView.setText(StringBuilders
                    .newBuilder(" | ")
                    .append(file.getCreatedText(holder.context.getResources()))
                    .toString());
        } else {
            holder.timeTextView.setText(StringBuilders.newBuilder(" | ").append(file.getModifiedText(holder.context.getResources())).toString());
        }

        // The lambdas capture the position at bind time, so a click after an insert or removal
        // without a rebind reports the old position.
        holder.itemView.setOnClickListener(view -> holder.onFileClicked(position, view));
        holder.itemView.setOnLongClickListener(view -> holder.onFileLongClicked(position, view));
    }

    public class SearchCloudViewHolder extends RecyclerView.ViewHolder {

        public View selected;

        public ImageView iconImageView;

        public ImageView overlayImageView;

        public TextView fileNameTextView;

        public TextView userNameTextView;

        public TextView timeTextView;

        public ImageView checkBox;

        /**
         * The context is taken once from the row view, so binding can load images, pick icons and
         * read resources through the holder.
         */
        public Context context;

        public SearchCloudViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            new SimpleDateFormat("yyyy. MM. dd", Locale.KOREA);
            context = itemView.getContext();
        }

        public void onFileClicked(int position, View view) {
            if (itemClickListener != null) {
                itemClickListener.bind(SearchCloudAdapter.this, position);
            }
        }

        /**
         * This returns true even with no listener, so a long press is always consumed and no
         * ordinary click follows it.
         */
        public boolean onFileLongClicked(int position, View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onItemLongClick(SearchCloudAdapter.this,  position);
            }
            return true;
        }
    }
}
