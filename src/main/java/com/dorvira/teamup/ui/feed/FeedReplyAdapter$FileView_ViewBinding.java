/*
 * Fills a FeedReplyAdapter.FileView from one reply row's file area, finding its icon, name, size
 * and more views by id and throwing if one is missing or has another class.
 */
package com.dorvira.teamup.ui.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class FeedReplyAdapter$FileView_ViewBinding implements Unbinder {
    /**
     * source is the holder's fileItemLayout passed in getView, so ids are looked up only inside
     * that file area.
     */
    public FeedReplyAdapter$FileView_ViewBinding(FeedReplyAdapter.FileView target, View source) {
        target.icon = Utils.findRequiredViewAsType(source, R.id.timeline_detail_file_item_fileImageView, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.timeline_detail_file_item_fileNameView, "field 'name'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.timeline_detail_file_item_fileSizeView, "field 'size'", TextView.class);
        target.more = Utils.findRequiredViewAsType(source, R.id.timeline_detail_file_item_more, "field 'more'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
