/*
 * Looks up the quality radio group and OK button inside the inflated popup view and stores them in
 * the popup's fields, failing with the named field when a view is missing or has another type.
 * unbind releases nothing.
 */
package com.dorvira.teamup.ui.select.image;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class ImageQualityPopup_ViewBinding implements Unbinder {
    public ImageQualityPopup_ViewBinding(ImageQualityPopup target, View source) {
        target.qualityRadioGroup = Utils.findRequiredViewAsType(source, R.id.gallery_image_quality_radio_group, "field 'qualityRadioGroup'", RadioGroup.class);
        target.okButton = Utils.findRequiredViewAsType(source, R.id.galley_image_quality_ok_button, "field 'okButton'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
