/*
 * Connects the profile layout to UserProfileActivity through ButterKnife helpers. Each field is
 * found by id and cast to its declared type, and the profile image, the top container and three
 * contact rows get listeners that call the activity's handlers. Utils.findRequiredView throws when
 * an id is missing from the inflated layout, and the quoted field or method name appears in that
 * error. The binding class stores no fields, so unbind has nothing to clear.
 */
package com.dorvira.teamup.ui.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * ButterKnife.bind(this) in onCreate finds this class by its name and runs the constructor with
 * the activity's window decor view as the source.
 */
public class UserProfileActivity_ViewBinding implements Unbinder {
  public UserProfileActivity_ViewBinding(final UserProfileActivity target, View source) {
    View view;
    // The profile image is both stored in a field and given a click handler, so one lookup serves
    // both, and the cast checks that it is a JRCircleImageView.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onProfileImageClick'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", JRCircleImageView.class);
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not ask the
    // presenter twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileImageClick();
      }
    });
    // The rest of the fields are bound the same way, each with a type check. Three views are kept
    // as plain View because the activity only toggles their visibility.
    target.pcStatusIcon = Utils.findRequiredViewAsType(source, R.id.profile_pcstatus, "field 'pcStatusIcon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'name'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.profile_position, "field 'position'", TextView.class);
    target.departmentFullPathButton = Utils.findRequiredViewAsType(source, R.id.profile_department_fullpath, "field 'departmentFullPathButton'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.profile_message, "field 'message'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.profile_phone, "field 'phone'", TextView.class);
    target.phoneIcon = Utils.findRequiredViewAsType(source, R.id.profile_phone_icon, "field 'phoneIcon'", ImageView.class);
    target.mobile = Utils.findRequiredViewAsType(source, R.id.profile_mobile, "field 'mobile'", TextView.class);
    target.mobileIcon = Utils.findRequiredViewAsType(source, R.id.profile_mobile_icon, "field 'mobileIcon'", ImageView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.profile_email, "field 'email'", TextView.class);
    target.emailIcon = Utils.findRequiredViewAsType(source, R.id.profile_email_icon, "field 'emailIcon'", ImageView.class);
    target.birth = Utils.findRequiredViewAsType(source, R.id.profile_birth, "field 'birth'", TextView.class);
    target.birthLayout = Utils.findRequiredViewAsType(source, R.id.profile_birth_layout, "field 'birthLayout'", LinearLayout.class);
    target.profileFunctionView = Utils.findRequiredViewAsType(source, R.id.profileFunctionView, "field 'profileFunctionView'", com.dorvira.teamup.ui.profile.UserProfileFunctionView.class);
    target.absenceContainer = Utils.findRequiredViewAsType(source, R.id.additional_absence_container, "field 'absenceContainer'", LinearLayout.class);
    target.absence = Utils.findRequiredViewAsType(source, R.id.profile_absence, "field 'absence'", TextView.class);
    target.acceptorContainer = Utils.findRequiredViewAsType(source, R.id.additional_acceptor_container, "field 'acceptorContainer'", LinearLayout.class);
    target.acceptor = Utils.findRequiredViewAsType(source, R.id.profile_acceptor, "field 'acceptor'", TextView.class);
    target.workTypeContainer = Utils.findRequiredViewAsType(source, R.id.additional_worktype_container, "field 'workTypeContainer'", LinearLayout.class);
    target.workType = Utils.findRequiredViewAsType(source, R.id.profile_worktype, "field 'workType'", TextView.class);
    target.chargePersonContainer = Utils.findRequiredViewAsType(source, R.id.additional_charge_person_container, "field 'chargePersonContainer'", LinearLayout.class);
    target.chargePerson = Utils.findRequiredViewAsType(source, R.id.profile_mode_charge_person, "field 'chargePerson'", TextView.class);
    target.chargeOpContainer = Utils.findRequiredViewAsType(source, R.id.additional_charge_op_container, "field 'chargeOpContainer'", LinearLayout.class);
    target.chargeOp = Utils.findRequiredViewAsType(source, R.id.profile_mode_charge_op, "field 'chargeOp'", TextView.class);
    target.workMessageContainer = Utils.findRequiredViewAsType(source, R.id.workingMessageContainer, "field 'workMessageContainer'", LinearLayout.class);
    target.workMessage = Utils.findRequiredViewAsType(source, R.id.workingMessage, "field 'workMessage'", TextView.class);
    target.statusLayout = Utils.findRequiredView(source, R.id.status_layout, "field 'statusLayout'");
    target.memoLayout = Utils.findRequiredView(source, R.id.status_memo_layout, "field 'memoLayout'");
    target.userStatusText = Utils.findRequiredViewAsType(source, R.id.userStatusText, "field 'userStatusText'", TextView.class);
    target.memoText = Utils.findRequiredViewAsType(source, R.id.memoText, "field 'memoText'", TextView.class);
    target.takeoverContainer = Utils.findRequiredView(source, R.id.additional_takeover_container, "field 'takeoverContainer'");
    target.takeover = Utils.findRequiredViewAsType(source, R.id.profile_takeover, "field 'takeover'", TextView.class);
    // The top container is not stored; it only forwards clicks to show the department path.
    view = Utils.findRequiredView(source, R.id.profile_top_container, "method 'onProfileTopContainerClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onProfileTopContainerClicked();
      }
    });
    // The listener returns the handler's result, so an empty field leaves the long press
    // unconsumed. The phone layout copies the mobile number, and the tel layout copies the work
    // phone.
    view = Utils.findRequiredView(source, R.id.profile_phone_layout, "method 'onLongClickPhoneLayout'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickPhoneLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_email_layout, "method 'onLongClickEmailLayout'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickEmailLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_tel_layout, "method 'onLongClickTelLayout'");
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClickTelLayout();
      }
    });
  }

  /**
   * Empty body: views and listeners stay attached to the activity after unbind.
   */
  @Override
  public void unbind() {
  }
}
