/*
 * Looks up the six views of a grid cell in the given item view and stores them in
 * LocalFileGridViewHolder's fields. Each lookup throws when the id is missing or the view has
 * another type, so the cell layout must keep every id. unbind releases nothing.
 */
package com.dorvira.teamup.ui.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class LocalFileGridViewHolder_ViewBinding implements Unbinder {
    public LocalFileGridViewHolder_ViewBinding(LocalFileGridViewHolder target, View view) {
        target.container = Utils.findRequiredViewAsType(view, R.id.file_grid_item_container, "field 'container'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(view, R.id.file_grid_item_thumbnail_image_view, "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.file_grid_item_file_name_text_view, "field 'title'", TextView.class);
        target.check = Utils.findRequiredViewAsType(view, R.id.file_grid_item_check_box, "field 'check'", ImageView.class);
        target.overlayImageView = Utils.findRequiredViewAsType(view, R.id.file_grid_item_icon_video_overlay, "field 'overlayImageView'", ImageView.class);
        // The icon view is the one bind uses for non-media files and for every non-file item.
        target.iconImageView = Utils.findRequiredViewAsType(view, R.id.file_grid_item_icon_image_view, "field 'iconImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
