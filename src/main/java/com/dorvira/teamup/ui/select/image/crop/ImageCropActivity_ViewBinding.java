/*
 * Generated binding that looks up the toolbar view by ID and assigns it to ImageCropActivity's
 * vToolbar; unbind releases nothing.
 */
package com.dorvira.teamup.ui.select.image.crop;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

/**
 * View binding of ImageCropActivity.
 */
public class ImageCropActivity_ViewBinding implements Unbinder {
    public ImageCropActivity_ViewBinding(ImageCropActivity target, View source) {
        target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
