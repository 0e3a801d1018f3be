/*
 * Fills the grid-cell holder's view fields from the inflated cell layout: the container,
 * thumbnail, video overlay, file name, type icon and check box. Each lookup is required, so a
 * layout missing any of these ids fails when the holder is built, with the quoted field name in
 * the error; unbind does nothing.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class CloudAdapter$CloudFileGridViewHolder_ViewBinding implements Unbinder {
  public CloudAdapter$CloudFileGridViewHolder_ViewBinding(CloudAdapter.CloudFileGridViewHolder target,
      View source) {
    target.container = Utils.findRequiredViewAsType(source, R.id.file_grid_item_container, "field 'container'", LinearLayout.class);
    target.thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.file_grid_item_thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
    target.overlayImageView = Utils.findRequiredViewAsType(source, R.id.file_grid_item_icon_video_overlay, "field 'overlayImageView'", ImageView.class);
    target.fileNameTextView = Utils.findRequiredViewAsType(source, R.id.file_grid_item_file_name_text_view, "field 'fileNameTextView'", TextView.class);
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.file_grid_item_icon_image_view, "field 'iconImageView'", ImageView.class);
    // The check box is an ImageView, swapped between checked and unchecked drawables by the
    // adapter.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.file_grid_item_check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
