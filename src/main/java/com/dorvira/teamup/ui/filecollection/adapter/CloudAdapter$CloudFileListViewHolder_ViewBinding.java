/*
 * Fills the list-row holder's fields from the inflated row layout: the selection background, icon,
 * video overlay, name, information table with time and size, and check box. Each lookup is
 * required and type-checked, so a missing id or a view of another class fails when the holder is
 * constructed; unbind clears nothing.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class CloudAdapter$CloudFileListViewHolder_ViewBinding implements Unbinder {
  public CloudAdapter$CloudFileListViewHolder_ViewBinding(CloudAdapter.CloudFileListViewHolder target,
      View source) {
    // Fetched without a type, as a plain View, because only its visibility is toggled to mark a
    // selected row.
    target.selected = Utils.findRequiredView(source, R.id.file_item_selected_bg, "field 'selected'");
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.file_item_icon_image_view, "field 'iconImageView'", ImageView.class);
    target.overlayImageView = Utils.findRequiredViewAsType(source, R.id.file_item_icon_video_overlay, "field 'overlayImageView'", ImageView.class);
    target.fileNameTextView = Utils.findRequiredViewAsType(source, R.id.file_item_file_name_text_view, "field 'fileNameTextView'", TextView.class);
    target.informationContainer = Utils.findRequiredViewAsType(source, R.id.file_item_information_container, "field 'informationContainer'", TableLayout.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.file_item_time_text_view, "field 'timeTextView'", TextView.class);
    target.sizeTextView = Utils.findRequiredViewAsType(source, R.id.file_item_size_text_view, "field 'sizeTextView'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.file_item_check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
