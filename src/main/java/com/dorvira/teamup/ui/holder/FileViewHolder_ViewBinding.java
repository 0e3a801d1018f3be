/*
 * Looks up the file row's icon image by id in the given row view. ButterKnife's
 * findRequiredViewAsType throws if the id is missing or the view is not an ImageView.
 */
package com.dorvira.teamup.ui.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class FileViewHolder_ViewBinding implements Unbinder {
    public FileViewHolder_ViewBinding(FileViewHolder target, View source) {
        ImageView iconImageView = Utils.findRequiredViewAsType(source, R.id.file_item_icon_image_view, "field 'iconImageView'", ImageView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
