/*
 * Binds the views of the image detail screen to fields of ImageDetailViewActivity and wires their
 * clicks, all inside the constructor. Each lookup searches source by id, and a required view that
 * is missing raises an error carrying the quoted description. Clicks on the album, share,
 * download, feed, chat, more and close views are forwarded to target methods through debouncing
 * listeners.
 */
package com.dorvira.teamup.ui.image;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.ExtendedViewPager;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ImageDetailViewActivity_ViewBinding implements Unbinder {
    /**
     * source is the view tree searched for every id, and target receives the found views. The
     * string passed with each lookup names the field or method and only appears in the error
     * raised when that view is absent.
     */
    public ImageDetailViewActivity_ViewBinding(final ImageDetailViewActivity target, View source) {
        target.fileNameTextView = Utils.findRequiredViewAsType(source, R.id.image_detail_file_name_text_view, "field 'fileNameTextView'", TextView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.image_detail_view_pager, "field 'viewPager'", ExtendedViewPager.class);

        // One findRequiredView call serves both the field and the click listener; castView then
        // checks that the found view really is an ImageView before assigning it.
        View view1 = Utils.findRequiredView(source, R.id.image_detail_album_image_view, "field 'albumIcon' and method 'toAlbum'");
        target.albumIcon = Utils.castView(view1, R.id.image_detail_album_image_view, "field 'albumIcon'", ImageView.class);
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being handled, so a quick double tap calls toAlbum only once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toAlbum();
            }
        });

        View view2 = Utils.findRequiredView(source, R.id.image_detail_cloud_image_share, "field 'shareIcon' and method 'toShare'");
        target.shareIcon = Utils.castView(view2, R.id.image_detail_cloud_image_share, "field 'shareIcon'", ImageView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.toShare();
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.image_detail_download_image_view, "field 'downloadIcon' and method 'download'");
        target.downloadIcon = Utils.castView(view3, R.id.image_detail_download_image_view, "field 'downloadIcon'", ImageView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.download();
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.image_detail_move_to_feed_text_view, "field 'moveToFeedButton' and method 'onClickMoveToFeed'");
        target.moveToFeedButton = Utils.castView(view4, R.id.image_detail_move_to_feed_text_view, "field 'moveToFeedButton'", TextView.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoveToFeed();
            }
        });

        View view5 = Utils.findRequiredView(source, R.id.image_detail_move_to_chat_text_view, "field 'moveToChatButton' and method 'onClickMoveToChat'");
        target.moveToChatButton = Utils.castView(view5, R.id.image_detail_move_to_chat_text_view, "field 'moveToChatButton'", TextView.class);
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMoveToChat();
            }
        });

        // These two containers get no listeners; they are looked up only so the activity holds
        // handles to them.
        target.fileNameLayout = Utils.findRequiredViewAsType(source, R.id.image_detail_file_name_layout, "field 'fileNameLayout'", LinearLayout.class);
        target.buttonLayout = Utils.findRequiredViewAsType(source, R.id.image_detail_button_layout, "field 'buttonLayout'", RelativeLayout.class);

        View view6 = Utils.findRequiredView(source, R.id.image_detail_more, "field 'moreButton' and method 'onClickMore'");
        // moreButton is kept as a plain View, so unlike the other clickable views it needs no
        // cast.
        target.moreButton = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickMore();
            }
        });

        // The close icon has no field; its only binding is the click that calls finish on the
        // activity.
        View view7 = Utils.findRequiredView(source, R.id.image_detail_close_image_view, "method 'finish'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    /**
     * Clears nothing, so the fields and click listeners set in the constructor remain in place
     * after this call.
     */
    @Override
    public void unbind() {
    }
}
