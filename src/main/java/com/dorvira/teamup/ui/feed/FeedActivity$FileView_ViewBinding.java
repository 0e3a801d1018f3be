package com.dorvira.teamup.ui.feed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import unnamed.DebouncedClickListener;
import unnamed.ViewFinder;

/**
 * Binds one file row's views to a FileView. The "more" icon opens the file menu, and a tap on the
 * whole row opens the file.
 */
public class FeedActivity$FileView_ViewBinding implements Unbinder {

    public FeedActivity$FileView_ViewBinding(FeedActivity.FileView target, View source) {

        target.icon = ViewFinder.requireViewAsType(source, R.id.timeline_detail_file_item_fileImageView, "field 'icon'", ImageView.class);
        target.name = ViewFinder.requireViewAsType(source, R.id.timeline_detail_file_item_fileNameView, "field 'name'", TextView.class);
        target.size = ViewFinder.requireViewAsType(source, R.id.timeline_detail_file_item_fileSizeView, "field 'size'", TextView.class);

        // Every id must exist in the row layout. requireView fails when one is missing.
        View moreView = ViewFinder.requireView(source, R.id.timeline_detail_file_item_more, "field 'more' and method 'onClickMore'");
        target.more = ViewFinder.castView(moreView, R.id.timeline_detail_file_item_more, "field 'more'", ImageView.class);

        moreView.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void handleClick(View view) {
                target.onClickMore();
            }
        });

        ViewFinder.requireView(source, R.id.timeline_detail_file_item_layout, "method 'onClickFeedFile'").setOnClickListener(new DebouncedClickListener() {

            @Override
            public void handleClick(View view) {
                target.onClickFeedFile();
            }
        });
    }
}
