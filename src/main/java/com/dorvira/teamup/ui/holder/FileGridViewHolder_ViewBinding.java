/*
 * Looks up the file grid item's thumbnail image by id in the given row view. ButterKnife's
 * findRequiredViewAsType throws if the id is missing or the view is not an ImageView.
 */
package com.dorvira.teamup.ui.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class FileGridViewHolder_ViewBinding implements Unbinder {

    public FileGridViewHolder_ViewBinding(FileGridViewHolder target, View source) {
        ImageView thumbnailImageView = Utils.findRequiredViewAsType(source, R.id.file_grid_item_thumbnail_image_view, "field 'thumbnailImageView'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
