/*
 * Looks up the file thumbnail item's icon image by id in the given row view. ButterKnife's
 * findRequiredViewAsType throws if the id is missing or the view is not an ImageView.
 */
package com.dorvira.teamup.ui.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class FileThumbnailViewHolder_ViewBinding implements Unbinder {

    public FileThumbnailViewHolder_ViewBinding(FileThumbnailViewHolder target, View source) {
        ImageView iconImageView = Utils.findRequiredViewAsType(source, R.id.file_thumbnail_item_icon_image_view, "field 'iconImageView'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
