package com.dorvira.teamup.ui.explorer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.customview.AutoFitListGridRecyclerView;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

/**
 * Fills the activity's view fields from the inflated layout. The activity may use them only after
 * ButterKnife.bind has run this.
 */
public class LocalFileExplorerActivity_ViewBinding implements Unbinder {
    public LocalFileExplorerActivity_ViewBinding(LocalFileExplorerActivity target, View view) {
        target.toolbarPrimary = ViewFinder.findRequiredView(view, R.id.toolbar_primary, "field 'toolbarPrimary'", Toolbar.class);
        // toolbarWhite is bound to the plain toolbar id, while toolbarPrimary has its own id.
        target.toolbarWhite = ViewFinder.findRequiredView(view, R.id.toolbar, "field 'toolbarWhite'", Toolbar.class);
        target.container = ViewFinder.findRequiredView(view, R.id.file_explorer_container, "field 'container'", LinearLayout.class);
        target.listview = ViewFinder.findRequiredView(view, R.id.file_explorer_listView, "field 'listview'", AutoFitListGridRecyclerView.class);
        target.path = ViewFinder.findRequiredView(view, R.id.file_explorer_dirPathTextView, "field 'path'", TextView.class);
        View view1;
        // The upload bar is looked up without the required check. A click on it forwards to
        // onClickUpload.
        view1 = ViewFinder.findView(view, R.id.file_explorer_upload, "field 'bottomUploadMenu' and method 'onClickUpload'");
        target.bottomUploadMenu = ViewFinder.findView(view1, R.id.file_explorer_upload, "field 'bottomUploadMenu'", LinearLayout.class);
        view1.setOnClickListener(new ViewClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickUpload();
            }
        });
    }
}
