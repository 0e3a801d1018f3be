/*
 * Fills the grid file row holder's view fields from its inflated layout by looking each one up by
 * id, so the adapter's grid bind code can use them directly. ButterKnife finds this class from the
 * holder's class name plus the _ViewBinding suffix when the holder constructor calls
 * ButterKnife.bind. Each findRequiredViewAsType call throws if the id is missing or the view has
 * another type.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class TeamFileAdapter$HistoryFileGridViewHolder_ViewBinding implements Unbinder {
    public TeamFileAdapter$HistoryFileGridViewHolder_ViewBinding(TeamFileAdapter.HistoryFileGridViewHolder holder, View view) {
        holder.container = Utils.findRequiredViewAsType(view, R.id.file_grid_item_container, "field 'container'", LinearLayout.class);
        holder.thumbnailImageView = Utils.findRequiredViewAsType(view, R.id.file_grid_item_thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
        holder.overlayImageView = Utils.findRequiredViewAsType(view, R.id.file_grid_item_icon_video_overlay, "field 'overlayImageView'", ImageView.class);
        holder.fileNameTextView = Utils.findRequiredViewAsType(view, R.id.file_grid_item_file_name_text_view, "field 'fileNameTextView'", TextView.class);
        holder.iconImageView = Utils.findRequiredViewAsType(view, R.id.file_grid_item_icon_image_view, "field 'iconImageView'", ImageView.class);
        // The check box is a plain ImageView, and the row shows selection by swapping the check_on
        // and check_off drawables.
        holder.checkBox = Utils.findRequiredViewAsType(view, R.id.file_grid_item_check_box, "field 'checkBox'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
