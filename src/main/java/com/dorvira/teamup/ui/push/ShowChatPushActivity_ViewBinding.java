/*
 * Assigns the popup's profile image, name, message, cancel and OK views to ShowChatPushActivity's
 * fields from its content view. Every lookup is required, so binding throws if a layout lacks any
 * of these ids or holds another view type there.
 */
package com.dorvira.teamup.ui.push;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class ShowChatPushActivity_ViewBinding implements Unbinder {
  public ShowChatPushActivity_ViewBinding(ShowChatPushActivity target, View source) {
    target.profileImageView =
        Utils.findRequiredViewAsType(source, R.id.push_popup_profile, "field 'profileImageView'",
            JRCircleImageView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.push_popup_name, "field 'nameView'", TextView.class);
    target.messageView =
        Utils.findRequiredViewAsType(source, R.id.push_popup_msg, "field 'messageView'", TextView.class);
    target.cancelButton =
        Utils.findRequiredViewAsType(source, R.id.push_popup_cancel, "field 'cancelButton'", TextView.class);
    target.okButton = Utils.findRequiredViewAsType(source, R.id.push_popup_ok, "field 'okButton'", TextView.class);
  }

  /**
   * Nothing is released, so the activity keeps its view fields.
   */
  @Override
  public void unbind() {
  }
}
