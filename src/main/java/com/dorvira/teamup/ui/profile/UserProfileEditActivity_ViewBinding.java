/*
 * Connects an edit-profile screen's views and resources to fields of its activity, all in one
 * constructor pass. Most views come from Utils.findRequiredViewAsType, which throws at once if an
 * id is absent or the view has another type. Three containers come from plain findViewById and
 * stay null when absent. The memo field gets a text watcher that hands each change to
 * target.onMemoChanged, and the status text gets a debounced click that calls
 * target.onUserStatusTextClick. Last, a flag, two drawables and a title string are read through
 * the source view's context.
 */
package com.dorvira.teamup.ui.profile;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import androidx.core.content.ContextCompat;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserProfileEditActivity_ViewBinding implements Unbinder {
  /**
   * Kept in a field so the watcher attached to the memo field can still be reached from the
   * binding after construction.
   */
  public TextWatcher memoTextWatcher;

  public UserProfileEditActivity_ViewBinding(final UserProfileEditActivity target, View source) {
    target.profileContainer =
        Utils.findRequiredViewAsType(
            source, R.id.profile_edit_image_container, "field 'profileContainer'", RelativeLayout.class);
    target.profileImg = Utils.findRequiredViewAsType(
        source, R.id.profile_edit_image, "field 'profileImg'", JRCircleImageView.class);
    target.profileImageDeco = Utils.findRequiredViewAsType(
        source, R.id.profile_edit_decorate, "field 'profileImageDeco'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.profile_edit_name, "field 'userName'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.profile_edit_email, "field 'email'", TextView.class);
    target.messageEdit = Utils.findRequiredViewAsType(
        source, R.id.profile_edit_message_edittext, "field 'messageEdit'", EditText.class);
    target.messageClear = Utils.findRequiredViewAsType(
        source, R.id.profile_edit_message_clear, "field 'messageClear'", ImageView.class);
    target.mobileEdit =Utils.findRequiredViewAsType(
        source, R.id.profile_edit_mobile, "field 'mobileEdit'", EditText.class);
    target.birthEdit = Utils.findRequiredViewAsType(
        source, R.id.profile_edit_birth, "field 'birthEdit'", TextView.class);
    target.birthEditContainer =
        Utils.findRequiredViewAsType(
            source, R.id.profile_edit_birth_container, "field 'birthEditContainer'", LinearLayout.class);
    target.telEdit = Utils.findRequiredViewAsType(
        source, R.id.profile_edit_tel, "field 'telEdit'", EditText.class);
    target.teamHolder =
        Utils.findRequiredViewAsType(
            source, R.id.profile_edit_teamlist_holder, "field 'teamHolder'", LinearLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // These three lookups have no required check, so a layout without the ids leaves the fields
    // null instead of throwing.
    target.teamListContainer =
        source.findViewById(R.id.profile_edit_teamlist_container);
    target.profileStatusLayout =
        source.findViewById(R.id.profileStatusLayout);
    target.profileMemoLayout =
        source.findViewById(R.id.profileMemoLayout);
    // The raw View is held as well as the cast field because the watcher below is attached to it.
    View memoEdit = source.findViewById(R.id.memoEdit);
    target.memoEdit = Utils.castView(
        memoEdit, R.id.memoEdit, "field 'memoEdit'", EditText.class);
    // Only onTextChanged acts. It passes the whole current text, not just the changed span, so
    // after typing the last "o" of "hello" onMemoChanged receives "hello".
    memoTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onMemoChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) memoEdit).addTextChangedListener(memoTextWatcher);
    View userStatusText =
        source.findViewById(R.id.userStatusText);
    target.userStatusText =
        Utils.castView(
            userStatusText, R.id.userStatusText, "field 'userStatusText'", TextView.class);
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap reaches onUserStatusTextClick once.
    userStatusText.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onUserStatusTextClick();
      }
    });
    // Resources are read through the inflated view's context, so values that depend on resource
    // qualifiers follow that context's configuration.
    Context context = source.getContext();
    Resources mResources = context.getResources();
    target.containsYear = mResources.getBoolean(R.bool.contains_year_in_birthday);
    target.navigationAcceptDisabled = ContextCompat.getDrawable(context, R.drawable.navigation_accept_disabled);
    target.navigationAcceptEnabled = ContextCompat.getDrawable(context, R.drawable.navigation_accept_enabled);
    target.title = mResources.getString(R.string.setting_my_profile);
  }

  /**
   * Nothing is cleared or detached here; the fields, the watcher and the click listener all stay
   * in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
