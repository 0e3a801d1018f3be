package com.dorvira.teamup.ui.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import unnamed.ViewFinder;

/**
 * Binds a file row's icon, name, size and more views inside fileItemLayout. getView runs it on
 * every file-row bind.
 */
public class FeedReplyAdapter$FileView_ViewBinding implements Unbinder {
    public FeedReplyAdapter$FileView_ViewBinding(FeedReplyAdapter.FileView target, View source) {
        target.icon = ViewFinder.findRequiredViewAs(source, R.id.timeline_detail_file_item_fileImageView, "field 'icon'", ImageView.class);
        target.name = ViewFinder.findRequiredViewAs(source, R.id.timeline_detail_file_item_fileNameView, "field 'name'", TextView.class);
        target.size = ViewFinder.findRequiredViewAs(source, R.id.timeline_detail_file_item_fileSizeView, "field 'size'", TextView.class);
        // Uses the same id as ViewHolder's fileItemMoreButton.
        target.more = ViewFinder.findRequiredViewAs(source, R.id.timeline_detail_file_item_more, "field 'more'", ImageView.class);
    }
}
