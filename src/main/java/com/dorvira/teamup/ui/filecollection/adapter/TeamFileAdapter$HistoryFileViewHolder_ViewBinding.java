/*
 * Connects the list-style file row holder to the views of its inflated layout by id, setting every
 * field that HistoryFileViewHolder.bind later reads or hides. It runs inside ButterKnife.bind from
 * the shared holder constructor, so the fields are set before the subclass constructor body
 * continues. A missing id or a wrong widget type makes the lookup throw.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class TeamFileAdapter$HistoryFileViewHolder_ViewBinding implements Unbinder {
    public TeamFileAdapter$HistoryFileViewHolder_ViewBinding(TeamFileAdapter.HistoryFileViewHolder holder, View view) {
        // selected is looked up as a plain View because bind only toggles its visibility to mark
        // chosen files.
        holder.selected = Utils.findRequiredView(view, R.id.file_item_selected_bg, "field 'selected'");
        holder.iconImageView = Utils.findRequiredViewAsType(view, R.id.file_item_icon_image_view, "field 'iconImageView'", ImageView.class);
        holder.overlayImageView = Utils.findRequiredViewAsType(view, R.id.file_item_icon_video_overlay, "field 'overlayImageView'", ImageView.class);
        holder.fileNameTextView = Utils.findRequiredViewAsType(view, R.id.file_item_file_name_text_view, "field 'fileNameTextView'", TextView.class);
        holder.informationContainer = Utils.findRequiredViewAsType(view, R.id.file_item_information_container, "field 'informationContainer'", TableLayout.class);
        holder.userNameTextView = Utils.findRequiredViewAsType(view, R.id.file_item_username_text_view, "field 'userNameTextView'", TextView.class);
        holder.timeTextView = Utils.findRequiredViewAsType(view, R.id.file_item_time_text_view, "field 'timeTextView'", TextView.class);
        holder.sizeTextView = Utils.findRequiredViewAsType(view, R.id.file_item_size_text_view, "field 'sizeTextView'", TextView.class);
        holder.checkBox = Utils.findRequiredViewAsType(view, R.id.file_item_check_box, "field 'checkBox'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
