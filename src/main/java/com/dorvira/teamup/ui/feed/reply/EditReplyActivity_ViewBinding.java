/*
 * Connects EditReplyActivity to its layout. It stores the file preview, attach menu and keyboard
 * views in the activity's fields and routes clicks on the keyboard, photo, video, file and delete
 * buttons to the activity's handlers. Every lookup is required, so a layout missing any of these
 * ids fails when the binding is built.
 */
package com.dorvira.teamup.ui.feed.reply;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditReplyActivity_ViewBinding implements Unbinder {
  public EditReplyActivity_ViewBinding(final EditReplyActivity target, View source) {
    target.fileIcon = Utils.findRequiredViewAsType(source, R.id.timeline_newfeed_file_item_icon, "field 'fileIcon'", ImageView.class);
    target.fileOverlay = Utils.findRequiredViewAsType(source, R.id.timeline_newfeed_file_video_overlay, "field 'fileOverlay'", ImageView.class);
    target.fileName = Utils.findRequiredViewAsType(source, R.id.timeline_newfeed_file_item_name, "field 'fileName'", TextView.class);
    target.fileProgress = Utils.findRequiredViewAsType(source, R.id.timeline_newfeed_file_item_progress, "field 'fileProgress'", ProgressBar.class);
    target.fileSize = Utils.findRequiredViewAsType(source, R.id.timeline_newfeed_file_item_size, "field 'fileSize'", TextView.class);
    target.attachBaseLayout = Utils.findRequiredView(source, R.id.edit_reply_attach_menu, "field 'attachBaseLayout'");
    target.vAttachImageToggleBg = Utils.findRequiredViewAsType(source, R.id.edit_reply_attach_image_bg, "field 'vAttachImageToggleBg'", ImageView.class);
    target.vAttachFileToggleBg = Utils.findRequiredViewAsType(source, R.id.edit_reply_attach_file_bg, "field 'vAttachFileToggleBg'", ImageView.class);
    target.vAttachVideoToggleBg = Utils.findRequiredViewAsType(source, R.id.edit_reply_attach_movie_bg, "field 'vAttachVideoToggleBg'", ImageView.class);
    target.fileContainer = Utils.findRequiredView(source, R.id.edit_reply_file_container, "field 'fileContainer'");
    // The keyboard button is looked up once and serves as both the keyboardBtn field and the click
    // source. That is why the label names both the field and the method for the error message.
    View keyboardView = Utils.findRequiredView(source, R.id.edit_reply_keyboard_btn, "field 'keyboardBtn' and method 'onClickKeyboardBtn'");
    target.keyboardBtn = Utils.castView(keyboardView, R.id.edit_reply_keyboard_btn, "field 'keyboardBtn'", ImageView.class);
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread's next
    // pass, so a quick double tap runs the handler once.
    keyboardView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam casts the clicked view to ImageView for the handler's parameter, and the names
        // passed in only go into the exception thrown when the view is another type.
        target.onClickKeyboardBtn(Utils.castParam(clicked, "doClick", 0, "onClickKeyboardBtn", 0, ImageView.class));
      }
    });
    // The photo, video, file and delete views are used only as click targets, so none of them is
    // kept in a field.
    Utils.findRequiredView(source, R.id.edit_reply_attach_image_btn, "method 'onSendPhotoClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendPhotoClicked();
      }
    });
    Utils.findRequiredView(source, R.id.edit_reply_attach_movie_btn, "method 'onSendVideoClicked'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendVideoClicked();
      }
    });
    Utils.findRequiredView(source, R.id.edit_reply_attach_file_btn, "method 'onClickFile'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickFile();
      }
    });
    Utils.findRequiredView(source, R.id.timeline_newfeed_file_item_delete, "method 'onClickDeleteFile'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickDeleteFile();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
