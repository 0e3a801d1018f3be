/*
 * Wires ChatActivity's views to its fields and click handlers. The constructor looks each view up
 * by id under source, casts it to the declared field type, and attaches a
 * DebouncingOnClickListener that forwards the click to the matching ChatActivity method. Every
 * lookup is required, so a layout missing any of these ids fails during construction instead of
 * leaving a field null. It also reads two message margins from dimension resources. The bottom
 * layout and the send button bound here use the same ids that ChatBottomController_ViewBinding
 * binds into the bottom controller.
 */
package com.dorvira.teamup.ui.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;
import com.google.android.material.tabs.TabLayout;
import com.viewpagerindicator.CirclePageIndicator;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Expects target's layout to be inflated under source. Each findRequired call throws, quoting
     * its description string, if its id is absent, so every field below is non-null once this
     * returns.
     */
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.emoticonViewPager = Utils.findRequiredViewAsType(source, R.id.chat_emoticon_pager, "field 'emoticonViewPager'", ViewPager2.class);
        target.emoticonCharacterTabLayout = Utils.findRequiredViewAsType(source, R.id.chat_emoticon_types, "field 'emoticonCharacterTabLayout'", TabLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.chat_main_bottom_layout, "field 'bottomLayout'", ViewGroup.class);
        target.emoticonPreviewImageView = Utils.findRequiredViewAsType(source, R.id.chat_emoticon_preview_image_view, "field 'emoticonPreviewImageView'", ImageView.class);
        // This view is both a field and a click target, so it is found once as a plain View, cast
        // for the field, and given its listener through the same reference.
        View file2 = Utils.findRequiredView(source, R.id.chat_clear_emoticon_preview_button, "field 'closeEmoticonButton' and method 'clearEmoticonPreviewClick'");
        target.closeEmoticonButton = Utils.castView(file2, R.id.chat_clear_emoticon_preview_button, "field 'closeEmoticonButton'", ImageButton.class);
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread
        // re-enables it after the current one, so a quick double tap runs the handler once.
        file2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearEmoticonPreviewClick();
            }
        });
        target.emoticonPreview = Utils.findRequiredView(source, R.id.chat_emoticon_preview_layout, "field 'emoticonPreview'");
        target.circlePageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circlePageIndicator'", CirclePageIndicator.class);
        View file3 = Utils.findRequiredView(source, R.id.send_photo, "method 'onSendPhotoClicked'");
        file3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendPhotoClicked();
            }
        });
        View file4 = Utils.findRequiredView(source, R.id.send_video, "method 'onSendVideoClicked'");
        file4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendVideoClicked();
            }
        });
        View file5 = Utils.findRequiredView(source, R.id.send_photo_from_camera, "method 'onSendPhotoFromCameraClicked'");
        file5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendPhotoFromCameraClicked();
            }
        });
        View file6 = Utils.findRequiredView(source, R.id.file_upload, "method 'onFileLoadButtonClicked'");
        file6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This is the only handler in this binding that passes the clicked view on to the
                // activity.
                target.onFileLoadButtonClicked(p0);
            }
        });
        View file7 = Utils.findRequiredView(source, R.id.chat_nav_file_layout, "method 'onClickNavFileLayout'");
        file7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNavFileLayout();
            }
        });
        View file8 = Utils.findRequiredView(source, R.id.chat_nav_alarm_layout, "method 'onClickNavAlarmLayout'");
        file8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNavAlarmLayout();
            }
        });
        View file9 = Utils.findRequiredView(source, R.id.chat_nav_rename_layout, "method 'onClickNavRenameLayout'");
        file9.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNavRenameLayout();
            }
        });
        View file10 = Utils.findRequiredView(source, R.id.chat_nav_exit, "method 'onClickExit'");
        file10.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickExit();
            }
        });
        View file11 = Utils.findRequiredView(source, R.id.chat_nav_invite_layout, "method 'onClickInvite'");
        file11.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickInvite();
            }
        });
        // ChatBottomController_ViewBinding also binds this button, but only as its sendBtn field
        // for visibility changes; the click itself goes to the activity here.
        View file12 = Utils.findRequiredView(source, R.id.chat_main_bottom_send_button, "method 'onClickSendButton'");
        file12.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSendButton();
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize turns the dimension resource into whole pixels, so these margins
        // can be used directly as layout pixel values.
        target.topMargin = res.getDimensionPixelSize(R.dimen.chat_message_top_margin);
        target.bottomMargin = res.getDimensionPixelSize(R.dimen.chat_message_bottom_margin);
    }

    @Override
    public void unbind() {
    }
}
