/*
 * Fills the folder-picker row holder's icon, name and information-table fields from the row layout
 * it shares with the cloud list. Each lookup is required, so a missing id fails when the holder is
 * built; unbind does nothing.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class CloudFolderSelectAdapter$CloudFolderSelectViewHolder_ViewBinding implements Unbinder {
  public CloudFolderSelectAdapter$CloudFolderSelectViewHolder_ViewBinding(
      CloudFolderSelectAdapter.CloudFolderSelectViewHolder target, View source) {
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.file_item_icon_image_view, "field 'iconImageView'", ImageView.class);
    target.fileNameTextView = Utils.findRequiredViewAsType(source, R.id.file_item_file_name_text_view, "field 'fileNameTextView'", TextView.class);
    // Looked up only so the adapter can hide it on every row.
    target.informationContainer = Utils.findRequiredViewAsType(source, R.id.file_item_information_container, "field 'informationContainer'", TableLayout.class);
  }

  @Override
  public void unbind() {
  }
}
