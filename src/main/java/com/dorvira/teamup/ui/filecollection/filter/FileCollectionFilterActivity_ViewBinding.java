/*
 * Fills the filter screen's view fields from its layout by resource id. Each lookup throws if the
 * id is missing or the view is of another type, so the history_filter layout must contain all nine
 * views. ButterKnife.bind runs this constructor, and it must finish before
 * FileCollectionFilterActivity.onCreate touches any of the fields.
 */
package com.dorvira.teamup.ui.filecollection.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class FileCollectionFilterActivity_ViewBinding implements Unbinder {

    /**
     * target receives the views and source is the root that is searched; when bound from an
     * activity, this is the window's decor view.
     */
    public FileCollectionFilterActivity_ViewBinding(FileCollectionFilterActivity target, View source) {
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.typeContainer = Utils.findRequiredViewAsType(source, R.id.history_filter_type_container, "field 'typeContainer'", LinearLayout.class);
        target.typeRadioGroup = Utils.findRequiredViewAsType(source, R.id.history_filter_popup_type_radio_group, "field 'typeRadioGroup'", RadioGroup.class);
        target.ownerContainer = Utils.findRequiredViewAsType(source, R.id.history_filter_owner_container, "field 'ownerContainer'", LinearLayout.class);
        target.ownerRadioGroup = Utils.findRequiredViewAsType(source, R.id.history_filter_popup_owner_radio_group, "field 'ownerRadioGroup'", RadioGroup.class);
        target.sortTypeRadioGroup = Utils.findRequiredViewAsType(source, R.id.history_filter_popup_sort_type_radio_group, "field 'sortTypeRadioGroup'", RadioGroup.class);
        target.sortTypeDateButton = Utils.findRequiredViewAsType(source, R.id.history_filter_popup_sort_type_date_radio_button, "field 'sortTypeDateButton'", AppCompatRadioButton.class);
        // sortSizeDateButton is assigned the size sort button, found by that button's id.
        target.sortSizeDateButton = Utils.findRequiredViewAsType(source, R.id.history_filter_popup_sort_type_size_radio_button, "field 'sortSizeDateButton'", AppCompatRadioButton.class);
        target.sortOrderRadioGroup = Utils.findRequiredViewAsType(source, R.id.history_filter_popup_sort_order_radio_group, "field 'sortOrderRadioGroup'", RadioGroup.class);
    }

    @Override
    public void unbind() {
    }
}
