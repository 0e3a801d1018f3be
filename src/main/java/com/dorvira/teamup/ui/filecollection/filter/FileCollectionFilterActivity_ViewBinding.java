package com.dorvira.teamup.ui.filecollection.filter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import unnamed.ViewFinder;

/**
 * Assigns the activity's bound view fields from the inflated layout.
 */
public class FileCollectionFilterActivity_ViewBinding implements Unbinder {

    /**
     * These fields must be set before onCreate reads them, so binding has to run after
     * setContentView has inflated a layout that holds every id below.
     */
    public FileCollectionFilterActivity_ViewBinding(FileCollectionFilterActivity target, View source) {
        target.toolbar = ViewFinder.findRequiredView(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.typeContainer = ViewFinder.findRequiredView(source, R.id.history_filter_type_container, "field 'typeContainer'", LinearLayout.class);
        target.typeRadioGroup = ViewFinder.findRequiredView(source, R.id.history_filter_popup_type_radio_group, "field 'typeRadioGroup'", RadioGroup.class);
        target.ownerContainer = ViewFinder.findRequiredView(source, R.id.history_filter_owner_container, "field 'ownerContainer'", LinearLayout.class);
        target.ownerRadioGroup = ViewFinder.findRequiredView(source, R.id.history_filter_popup_owner_radio_group, "field 'ownerRadioGroup'", RadioGroup.class);
        target.sortTypeRadioGroup = ViewFinder.findRequiredView(source, R.id.history_filter_popup_sort_type_radio_group, "field 'sortTypeRadioGroup'", RadioGroup.class);
        target.sortTypeDateButton = ViewFinder.findRequiredView(source, R.id.history_filter_popup_sort_type_date_radio_button, "field 'sortTypeDateButton'", AppCompatRadioButton.class);
        // sortSizeDateButton is bound to the size radio button id.
        target.sortSizeDateButton = ViewFinder.findRequiredView(source, R.id.history_filter_popup_sort_type_size_radio_button, "field 'sortSizeDateButton'", AppCompatRadioButton.class);
        target.sortOrderRadioGroup = ViewFinder.findRequiredView(source, R.id.history_filter_popup_sort_order_radio_group, "field 'sortOrderRadioGroup'", RadioGroup.class);
    }
}
