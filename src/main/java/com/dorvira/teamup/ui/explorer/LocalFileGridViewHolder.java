/*
 * Binds one explorer entry into a grid cell. It sets the title, loads a thumbnail or an icon
 * through ImageLoader, and shows a check mark while any file is selected. Taps go to the
 * ExplorerAdapter's item click listener. Its view fields are filled by
 * LocalFileGridViewHolder_ViewBinding.
 */
package com.dorvira.teamup.ui.explorer;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView.Adapter;

import com.dorvira.teamup.hshi.R;

import unnamed.ExplorerAdapter;
import unnamed.ExplorerItem;
import unnamed.ExplorerItemViewHolder;
import unnamed.ImageLoader;
import unnamed.SortableItem;
import unnamed.ViewUtils;

public class LocalFileGridViewHolder extends ExplorerItemViewHolder {

    public LinearLayout container;
    public ImageView image, check, overlayImageView, iconImageView;
    public TextView title;

    public LocalFileGridViewHolder(View frame, Adapter adapter) {
        super(frame, adapter);
    }

    @Override
    public void bind(ExplorerItem item) {
        SortableItem file = (SortableItem) item;
        title.setText(file.title);
        // Cells are reused, so the check and background are reset on every bind before the item
        // decides otherwise.
        check.setVisibility(View.GONE);
        container.setBackgroundColor(Color.WHITE);

        if (file.itemType == ExplorerItem.ItemType.FILE) {
            String mimeType = ViewUtils.getMimeType(file.title);
            // Image and video files use the thumbnail view; other files and every non-file item
            // use the icon view.
            if (mimeType.startsWith("image") || mimeType.startsWith("video")) {
                iconImageView.setVisibility(View.GONE);
                image.setVisibility(View.VISIBLE);
                file.resolve(ImageLoader.with(image.getContext())).into(image);
            } else {
                image.setVisibility(View.GONE);
                iconImageView.setVisibility(View.VISIBLE);
                file.resolve(ImageLoader.with(iconImageView.getContext())).into(iconImageView);
            }

            // Once any path is selected, every file cell shows a check, turned on or off by
            // isSelected on the file's title.
            if (((ExplorerAdapter) adapter).selectedPaths.size() > 0) {
                check.setVisibility(View.VISIBLE);
                if (((ExplorerAdapter) adapter).isSelected(file.title)) {
                    check.setImageResource(R.drawable.check_on);
                } else {
                    check.setImageResource(R.drawable.check_off);
                }
            }
        } else {
            image.setVisibility(View.GONE);
            iconImageView.setVisibility(View.VISIBLE);
            file.resolve(ImageLoader.with(iconImageView.getContext())).into(iconImageView);
        }

        itemView.setOnClickListener((v) -> {
            if (adapter != null) {
                // The position is read at click time, so it stays current even if items moved
                // after this bind.
                int position = getAdapterPosition();
                ExplorerAdapter.ItemClickListener itemClickListener = ((ExplorerAdapter) adapter).itemClickListener;

                // Without a listener the tap is ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }
}
