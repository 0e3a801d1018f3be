/*
 * Connects a MakeTeamHomeActivity to its inflated layout: the constructor assigns the toolbar
 * field and routes clicks on the logout and make-team views to the matching methods.
 */
package com.dorvira.teamup.ui.login;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MakeTeamHomeActivity_ViewBinding implements Unbinder {
  @SuppressWarnings("UnusedParameters")
  public MakeTeamHomeActivity_ViewBinding(final MakeTeamHomeActivity target, View source) {
    // The findRequired calls throw when the id is absent from source, and the quoted text names
    // the field or method in that error.
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.logout();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_make_team, "method 'makeTeam'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.makeTeam();
      }
    });
  }

  /**
   * unbind is empty, so the field and listeners stay in place after it is called.
   */
  @Override public void unbind() {
  }
}
