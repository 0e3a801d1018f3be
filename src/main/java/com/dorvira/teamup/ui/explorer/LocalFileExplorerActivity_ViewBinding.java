/*
 * Copies the explorer's views into LocalFileExplorerActivity's fields when ButterKnife.bind runs
 * in its onCreate: both toolbars, the container, the list, the path text and the upload bar. It
 * also wires the upload bar's click to onClickUpload.
 */
package com.dorvira.teamup.ui.explorer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.customview.AutoFitListGridRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocalFileExplorerActivity_ViewBinding implements Unbinder {
    public LocalFileExplorerActivity_ViewBinding(LocalFileExplorerActivity target, View view) {
        // findRequiredViewAsType throws when the id is absent or the view has another type, so the
        // layout must keep these ids and types.
        target.toolbarPrimary = Utils.findRequiredViewAsType(view, R.id.toolbar_primary, "field 'toolbarPrimary'", Toolbar.class);
        // The white toolbar is the view with the plain toolbar id.
        target.toolbarWhite = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbarWhite'", Toolbar.class);
        target.container = Utils.findRequiredViewAsType(view, R.id.file_explorer_container, "field 'container'", LinearLayout.class);
        target.listview = Utils.findRequiredViewAsType(view, R.id.file_explorer_listView, "field 'listview'", AutoFitListGridRecyclerView.class);
        target.path = Utils.findRequiredViewAsType(view, R.id.file_explorer_dirPathTextView, "field 'path'", TextView.class);
        View view1;
        view1 = Utils.findRequiredView(view, R.id.file_explorer_upload, "field 'bottomUploadMenu' and method 'onClickUpload'");
        target.bottomUploadMenu = Utils.castView(view1, R.id.file_explorer_upload, "field 'bottomUploadMenu'", LinearLayout.class);
        // The debouncing listener drops a click that follows another too closely, so a double tap
        // starts only one upload.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUpload();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
