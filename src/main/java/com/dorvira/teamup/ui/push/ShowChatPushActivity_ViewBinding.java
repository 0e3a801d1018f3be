package com.dorvira.teamup.ui.push;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import unnamed.ViewFinder;

/**
 * Binds the five popup views. Each is a required lookup, so every id must exist in
 * push_popup_view.
 */
public class ShowChatPushActivity_ViewBinding implements Unbinder {
  public ShowChatPushActivity_ViewBinding(ShowChatPushActivity target, View source) {
    target.profileImageView =
        ViewFinder.findRequiredView(source, R.id.push_popup_profile, "field 'profileImageView'",
            JRCircleImageView.class);
    target.nameView = ViewFinder.findRequiredView(source, R.id.push_popup_name, "field 'nameView'", TextView.class);
    target.messageView =
        ViewFinder.findRequiredView(source, R.id.push_popup_msg, "field 'messageView'", TextView.class);
    target.cancelButton =
        ViewFinder.findRequiredView(source, R.id.push_popup_cancel, "field 'cancelButton'", TextView.class);
    target.okButton = ViewFinder.findRequiredView(source, R.id.push_popup_ok, "field 'okButton'", TextView.class);
  }
}
