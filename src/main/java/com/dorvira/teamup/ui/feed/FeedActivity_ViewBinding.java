/*
 * Connects the feed screen's reply views to FeedActivity: each view is found by id inside source
 * and stored in a field of target, and several buttons are wired to activity methods. Lookups run
 * in constructor order, so every id must exist in the inflated layout before the activity uses any
 * field. Utils.findRequiredView throws with the quoted description when an id is missing, and the
 * typed variants also throw when the view has another class. Click handlers are
 * DebouncingOnClickListener instances, which ignore a click that arrives before their posted reset
 * has run, so a fast double tap reaches the activity once.
 */
package com.dorvira.teamup.ui.feed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FeedActivity_ViewBinding implements Unbinder {
    public FeedActivity_ViewBinding(final FeedActivity target, View source) {
        target.replyListView = Utils.findRequiredViewAsType(source, R.id.feed_detail_reply_listview, "field 'replyListView'", ListView.class);
        target.replyInsert = Utils.findRequiredViewAsType(source, R.id.feed_reply_insert_edt, "field 'replyInsert'", EditText.class);
        // The post button is looked up once and that one view serves both as the field, after a
        // type check against Button, and as the click source for onClickPostReply.
        View view = Utils.findRequiredView(source, R.id.feed_reply_postBtn, "field 'replyPost' and method 'onClickPostReply'");
        target.replyPost = Utils.castView(view, R.id.feed_reply_postBtn, "field 'replyPost'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickPostReply();
            }
        });
        target.userTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_reply_user_tag_RecyclerView, "field 'userTagRecyclerView'", RecyclerView.class);
        target.feedTagRecyclerView = Utils.findRequiredViewAsType(source, R.id.feed_reply_feed_tag_RecyclerView, "field 'feedTagRecyclerView'", RecyclerView.class);
        // attachButton is stored as a plain View with no type check; the same id is also bound in
        // FeedBottomController_ViewBinding, so both objects hold the same view.
        target.attachButton = Utils.findRequiredView(source, R.id.attach_button, "field 'attachButton'");

        target.replyUploadFileLayout = Utils.findRequiredViewAsType(source, R.id.feed_reply_upload_file_layout, "field 'replyUploadFileLayout'", LinearLayout.class);
        target.replyUploadFileName = Utils.findRequiredViewAsType(source, R.id.feed_reply_upload_file_name, "field 'replyUploadFileName'", TextView.class);
        target.replyUploadFileIcon = Utils.findRequiredViewAsType(source, R.id.feed_reply_upload_file_icon, "field 'replyUploadFileIcon'", ImageView.class);

        target.replyParentLayout = Utils.findRequiredViewAsType(source, R.id.feed_reply_parent_layout, "field 'replyParentLayout'", RelativeLayout.class);
        target.replyParentUser = Utils.findRequiredViewAsType(source, R.id.feed_reply_parent_user, "field 'replyParentUser'", TextView.class);

        // The four attach actions are bound only for clicks and kept in no field, so the activity
        // can reach these buttons only through their handlers.
        Utils.findRequiredView(source, R.id.send_photo, "method 'onSendPhotoClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendPhotoClicked();
            }
        });
        Utils.findRequiredView(source, R.id.send_video, "method 'onSendVideoClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendVideoClicked();
            }
        });
        Utils.findRequiredView(source, R.id.send_photo_from_camera, "method 'onSendPhotoFromCameraClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendPhotoFromCameraClicked();
            }
        });
        Utils.findRequiredView(source, R.id.file_upload, "method 'onFileLoadButtonClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFileLoadButtonClicked();
            }
        });
        // Closing the upload preview and closing the quoted parent reply are separate buttons, so
        // each one clears only its own state through its handler.
        Utils.findRequiredView(source, R.id.feed_reply_upload_file_close, "method 'onClickCancelReplyUpload'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickCancelReplyUpload();
            }
        });
        Utils.findRequiredView(source, R.id.feed_reply_parent_close, "method 'onClickParentClose'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickParentClose();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
