/*
 * Fills one row of a linear file list from an ExplorerItem, which is cast to SortableItem. The row
 * shows the title, an image loaded through ImageLoader, an info line built from a date and a size,
 * and a check mark that appears only on files while the adapter's selectedPaths is non-empty. The
 * view fields are assigned by LocalFileLinearViewHolder_ViewBinding. The selection state and the
 * click listener come from the holder's adapter, which is cast to ExplorerAdapter.
 */
package com.dorvira.teamup.ui.explorer;

import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;

import androidx.recyclerview.widget.RecyclerView.Adapter;

import unnamed.ExplorerItemViewHolder;
import unnamed.FileDateFormatter;
import unnamed.ExplorerAdapter;
import unnamed.FileSizeFormatter;
import unnamed.ImageLoader;
import unnamed.ResourceUtils;
import unnamed.ExplorerItem;
import unnamed.SortableItem;

public class LocalFileLinearViewHolder extends ExplorerItemViewHolder {
    public LinearLayout container;
    public ImageView image;
    public TextView title;
    public TextView info;
    public ImageView check;

    public LocalFileLinearViewHolder(final View itemView, Adapter adapter) {
        super(itemView, adapter);

    }

    @Override
    public void bind(ExplorerItem data) {
        // The cast throws ClassCastException unless the item is a SortableItem.
        SortableItem item = (SortableItem) data;
        title.setText(item.title);
        // The check mark and background are reset on every bind so that a recycled holder does not
        // keep the selected look of a row it showed earlier.
        check.setVisibility(View.GONE);
        container.setBackgroundColor(Color.WHITE);

        item.resolve(ImageLoader.with(image.getContext())).into(image);

        // Set content info
        final Resources resources = info.getContext().getResources();

        String size = "";
        // Folders and the parent entry get no size; for any other type, item.expiry is formatted
        // with FileSizeFormatter.
        if (item.itemType != ExplorerItem.ItemType.FOLDER && item.itemType != ExplorerItem.ItemType.PARENT) {
            size = FileSizeFormatter.format(item.expiry);
        }
        String date = "";
        // With no size, the info is just the date, or empty when timestamp is 0. With a size it
        // becomes "date | size", so a file with timestamp 0 still shows " | " followed by its
        // size.
        if (size.isEmpty()) {
            if (item.timestamp != 0) {
                date = FileDateFormatter.format(resources, item.timestamp);
            }
        } else {
            StringBuilder builder = new StringBuilder();
            if (item.timestamp != 0) {
                date = FileDateFormatter.format(resources, item.timestamp);
            }
            builder.append(date)
                .append(" | ")
                .append(size);
            date = builder.toString();
        }
        // The info line is hidden when the text is empty, for example a folder whose timestamp is
        // 0.
        if (date.isEmpty()) {
            info.setVisibility(View.GONE);
        } else {
            info.setVisibility(View.VISIBLE);
            info.setText(date);
        }

        // Show the check mark on files while a selection is active
        if (item.itemType == ExplorerItem.ItemType.FILE && ((ExplorerAdapter) adapter).selectedPaths.size() > 0) {
            check.setVisibility(View.VISIBLE);

            // Selection is looked up by the item's title, not by a full path.
            boolean isSelect = ((ExplorerAdapter) adapter).isSelected(item.title);
            if (isSelect) {
                check.setImageResource(R.drawable.check_on);
                // A selected row replaces the white background set above with the file_selected
                // colour.
                container.setBackgroundColor(ResourceUtils.getColor(container.getContext().getResources(), R.color.file_selected));

            } else {
                check.setImageResource(R.drawable.check_off);
            }
        }

        // The position is read when the click happens, not at bind time, so it follows later moves
        // in the list. If the holder is no longer bound it is -1, and that value is passed on
        // unchanged.
        itemView.setOnClickListener(v -> {
            if (adapter != null) {
                int position = getAdapterPosition();
                ExplorerAdapter.ItemClickListener itemClickListener = ((ExplorerAdapter) adapter).itemClickListener;
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }
}
