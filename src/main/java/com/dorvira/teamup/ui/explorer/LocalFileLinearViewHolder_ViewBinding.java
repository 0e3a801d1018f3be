/*
 * Finds the five row views of LocalFileLinearViewHolder by id in the item view and assigns them to
 * the holder's public fields. Utils.findRequiredViewAsType throws when an id is missing or the
 * view has the wrong type, naming the field in the message. This must run before bind, which uses
 * every one of these fields.
 */
package com.dorvira.teamup.ui.explorer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class LocalFileLinearViewHolder_ViewBinding implements Unbinder {
    public LocalFileLinearViewHolder_ViewBinding(LocalFileLinearViewHolder target, View view) {
        target.container = Utils.findRequiredViewAsType(view, R.id.file_explorer_item_container,
            "field 'container'", LinearLayout.class);
        target.image = Utils.findRequiredViewAsType(view, R.id.file_explorer_item_imageView,
            "field 'image'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(view, R.id.file_explorer_item_textView,
            "field 'title'", TextView.class);
        target.check = Utils.findRequiredViewAsType(view, R.id.file_explorer_item_check,
            "field 'check'", ImageView.class);
        target.info = Utils.findRequiredViewAsType(view, R.id.file_explorer_item_info,
            "field 'info'", TextView.class);
    }

    /**
     * Nothing is released here; the holder keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
