/*
 * Looks up the plain row's title text by id in the given row view. ButterKnife's
 * findRequiredViewAsType throws if the id is missing or the view is not a TextView.
 */
package com.dorvira.teamup.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class PlainViewHolder_ViewBinding implements Unbinder {

    public PlainViewHolder_ViewBinding(PlainViewHolder target, View source) {
        TextView titleTextView = Utils.findRequiredViewAsType(source, R.id.plain_item_title_text_view, "field 'titleTextView'", TextView.class);
        throw null;
    }

    @Override
    public void unbind() {
    }
}
