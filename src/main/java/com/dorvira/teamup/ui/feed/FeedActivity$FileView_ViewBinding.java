/*
 * Binds one file row of the feed header's file list to a FeedActivity.FileView. It stores the
 * icon, name, size and overflow views on the target, sends a tap on the overflow icon to
 * onClickMore, and sends a tap anywhere on the row to onClickFeedFile.
 */
package com.dorvira.teamup.ui.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedActivity$FileView_ViewBinding implements Unbinder {

    public FeedActivity$FileView_ViewBinding(FeedActivity.FileView target, View source) {

        target.icon = Utils.findRequiredViewAsType(source, R.id.timeline_detail_file_item_fileImageView, "field 'icon'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.timeline_detail_file_item_fileNameView, "field 'name'", TextView.class);
        target.size = Utils.findRequiredViewAsType(source, R.id.timeline_detail_file_item_fileSizeView, "field 'size'", TextView.class);

        // Looked up once and used for both the field and the listener. findRequiredView throws
        // with the quoted description when the id is absent from the row layout, and castView
        // throws when the view is not an ImageView.
        View moreView = Utils.findRequiredView(source, R.id.timeline_detail_file_item_more, "field 'more' and method 'onClickMore'");
        target.more = Utils.castView(moreView, R.id.timeline_detail_file_item_more, "field 'more'", ImageView.class);

        moreView.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickMore();
            }
        });

        Utils.findRequiredView(source, R.id.timeline_detail_file_item_layout, "method 'onClickFeedFile'").setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view) {
                target.onClickFeedFile();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
