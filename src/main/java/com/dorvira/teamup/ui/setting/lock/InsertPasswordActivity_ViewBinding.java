/*
 * Looks up the password screen's views in a given root view, stores them in fields of an
 * InsertPasswordActivity, and routes taps to it. Each lookup goes through ButterKnife's Utils,
 * which throws when an id is missing or a view has the wrong type, so the layout must contain
 * every id used here. The four indicator images and the two text views are only stored. The ten
 * digit keys all call insertNumberIntoPassword with the tapped ImageView, and the backspace key
 * calls deletePassword. Clicks can only arrive after the constructor returns, so every field is
 * filled before any listener fires.
 */
package com.dorvira.teamup.ui.setting.lock;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class InsertPasswordActivity_ViewBinding implements Unbinder {
  /**
   * target and source must be non-null. The fields are assigned directly, so none of them can be
   * private in InsertPasswordActivity.
   */
  public InsertPasswordActivity_ViewBinding(InsertPasswordActivity target, View source) {
    // The description string passed to Utils is used only in the exception message when a lookup
    // fails, where it names the field that could not be bound.
    target.pwdFirst = Utils.findRequiredViewAsType(source, R.id.insert_pwd_1, "field 'pwdFirst'", ImageView.class);
    target.pwdSecond = Utils.findRequiredViewAsType(source, R.id.insert_pwd_2, "field 'pwdSecond'", ImageView.class);
    target.pwdThird = Utils.findRequiredViewAsType(source, R.id.insert_pwd_3, "field 'pwdThird'", ImageView.class);
    target.pwdFourth = Utils.findRequiredViewAsType(source, R.id.insert_pwd_4, "field 'pwdFourth'", ImageView.class);
    // One local view is reused for each key: it is found once, cast into the field and given the
    // listener, so the field and the click source are always the same view.
    View view;
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_0, "field 'button0' and method 'insertNumberIntoPassword'");
    target.button0 = Utils.castView(view, R.id.insert_pwd_btn_0, "field 'button0'", ImageView.class);
    // DebouncingOnClickListener drops clicks that repeat in quick succession, so a very fast
    // double tap on a key is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam turns the clicked View into the ImageView parameter, and every digit key makes
        // this same call, so insertNumberIntoPassword must tell the digits apart by the view it
        // receives.
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_1, "field 'button1' and method 'insertNumberIntoPassword'");
    target.button1 = Utils.castView(view, R.id.insert_pwd_btn_1, "field 'button1'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_2, "field 'button2' and method 'insertNumberIntoPassword'");
    target.button2 = Utils.castView(view, R.id.insert_pwd_btn_2, "field 'button2'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_3, "field 'button3' and method 'insertNumberIntoPassword'");
    target.button3 = Utils.castView(view, R.id.insert_pwd_btn_3, "field 'button3'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_4, "field 'button4' and method 'insertNumberIntoPassword'");
    target.button4 = Utils.castView(view, R.id.insert_pwd_btn_4, "field 'button4'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_5, "field 'button5' and method 'insertNumberIntoPassword'");
    target.button5 = Utils.castView(view, R.id.insert_pwd_btn_5, "field 'button5'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_6, "field 'button6' and method 'insertNumberIntoPassword'");
    target.button6 = Utils.castView(view, R.id.insert_pwd_btn_6, "field 'button6'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_7, "field 'button7' and method 'insertNumberIntoPassword'");
    target.button7 = Utils.castView(view, R.id.insert_pwd_btn_7, "field 'button7'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_8, "field 'button8' and method 'insertNumberIntoPassword'");
    target.button8 = Utils.castView(view, R.id.insert_pwd_btn_8, "field 'button8'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_9, "field 'button9' and method 'insertNumberIntoPassword'");
    target.button9 = Utils.castView(view, R.id.insert_pwd_btn_9, "field 'button9'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.insertNumberIntoPassword(Utils.castParam(v, "doClick", 0, "insertNumberIntoPassword", 0, ImageView.class));
      }
    });
    // Backspace is the only key bound to deletePassword, which takes no argument, so no castParam
    // is needed.
    view = Utils.findRequiredView(source, R.id.insert_pwd_btn_back_space, "field 'buttonBackSpace' and method 'deletePassword'");
    target.buttonBackSpace = Utils.castView(view, R.id.insert_pwd_btn_back_space, "field 'buttonBackSpace'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.deletePassword();
      }
    });
    // The title and subtitle are bound after all the keys, and nothing reads them before
    // construction returns.
    target.vTitle = Utils.findRequiredViewAsType(source, R.id.insert_pwd_title, "field 'vTitle'", TextView.class);
    target.vSubTitle = Utils.findRequiredViewAsType(source, R.id.insert_pwd_sub_title, "field 'vSubTitle'", TextView.class);
  }

  /**
   * unbind is empty, so after it is called the target keeps its view references and the keys keep
   * their listeners.
   */
  @Override
  public void unbind() {
  }
}
