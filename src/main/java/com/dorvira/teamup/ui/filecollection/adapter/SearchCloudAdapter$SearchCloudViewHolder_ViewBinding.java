/*
 * Connects one file row's views to the SearchCloudAdapter holder by resource id. The icon, video
 * overlay, file name, user name, time and check box views are stored as typed ImageView or
 * TextView fields. Each lookup fails at once if its id is absent from the row layout or names a
 * view of another type, so the layout has to provide all seven ids.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class SearchCloudAdapter$SearchCloudViewHolder_ViewBinding implements Unbinder {
  public SearchCloudAdapter$SearchCloudViewHolder_ViewBinding(
      SearchCloudAdapter.SearchCloudViewHolder target, View source) {
    // This is the only untyped lookup, because the holder keeps the selected background as a plain
    // View and only changes its visibility.
    target.selected = Utils.findRequiredView(source, R.id.file_item_selected_bg, "field 'selected'");
    target.iconImageView =
        Utils.findRequiredViewAsType(source, R.id.file_item_icon_image_view, "field 'iconImageView'", ImageView.class);
    target.overlayImageView =
        Utils.findRequiredViewAsType(source, R.id.file_item_icon_video_overlay, "field 'overlayImageView'", ImageView.class);
    target.fileNameTextView =
        Utils.findRequiredViewAsType(source, R.id.file_item_file_name_text_view, "field 'fileNameTextView'", TextView.class);
    target.userNameTextView =
        Utils.findRequiredViewAsType(source, R.id.file_item_username_text_view, "field 'userNameTextView'", TextView.class);
    target.timeTextView =
        Utils.findRequiredViewAsType(source, R.id.file_item_time_text_view, "field 'timeTextView'", TextView.class);
    target.checkBox =
        Utils.findRequiredViewAsType(source, R.id.file_item_check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
