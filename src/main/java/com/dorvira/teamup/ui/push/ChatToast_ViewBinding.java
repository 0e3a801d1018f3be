/*
 * Fills ChatToast's profile image, title and message fields from an inflated toast view; each
 * lookup throws if its id is missing or the view has another type.
 */
package com.dorvira.teamup.ui.push;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class ChatToast_ViewBinding implements Unbinder {
  public ChatToast_ViewBinding(ChatToast target, View source) {
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.push_toast_profile, "field 'profileImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.push_toast_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.push_toast_msg, "field 'messageTextView'", TextView.class);
  }

  /**
   * Nothing is cleared, so the toast keeps its view references.
   */
  @Override
  public void unbind() {
  }
}
