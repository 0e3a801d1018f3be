/*
 * Connects a MainViewActivity to its inflated layout. The constructor assigns the toolbar, drawer,
 * navigation header, badge, pager and tab views to the activity's fields, and routes clicks on the
 * navigation entries to the matching launch and logout methods. An entry that needs both a field
 * and a click uses one findRequiredView followed by castView. Click-only entries keep just the
 * listener. unbind is empty, so no listener is ever removed.
 */
package com.dorvira.teamup.ui.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.custom.PagerSlidingTabStrip;
import com.dorvira.teamup.custom.SlideControlViewPager;
import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainViewActivity_ViewBinding implements Unbinder {
  @SuppressWarnings("UnusedParameters")
  public MainViewActivity_ViewBinding(final MainViewActivity target, View source) {
    // Each findRequiredViewAsType throws if the id is absent from source or the view has another
    // type, and the quoted text names the field in that error; a layout change that drops or
    // retypes a view therefore fails here, at bind time.
    target.vToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'vToolbar'", Toolbar.class);
    target.drawerController = Utils.findRequiredViewAsType(source, R.id.main_drawer_controller, "field 'drawerController'", DrawerLayout.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.main_nav_profile, "field 'profileImageView'", JRCircleImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.main_nav_username, "field 'nameTextView'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.main_nav_email, "field 'email'", TextView.class);
    target.vNavTopLayout = Utils.findRequiredViewAsType(source, R.id.main_nav_header_layout, "field 'vNavTopLayout'", LinearLayout.class);
    View view;
    // view is reassigned for each entry, but listeners capture target rather than view, so later
    // reassignments do not change which method a click calls.
    view = Utils.findRequiredView(source, R.id.main_nav_edit_profile, "field 'editProfile' and method 'launchEditProfile'");
    target.editProfile = Utils.castView(view, R.id.main_nav_edit_profile, "field 'editProfile'", RelativeLayout.class);
    // DebouncingOnClickListener drops a tap that arrives while an earlier debounced tap is still
    // pending, so quick repeated taps do not each start a screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchEditProfile();
      }
    });
    target.vNoticeNew = Utils.findRequiredViewAsType(source, R.id.main_nav_notice_new, "field 'vNoticeNew'", ImageView.class);
    target.vNoteCountView = Utils.findRequiredViewAsType(source, R.id.main_nav_note_badge, "field 'vNoteCountView'", TextView.class);
    // pager is looked up by the feed_detail_header_photo_pager id and tabs by the tabs id, and
    // both must exist in this layout.
    target.pager = Utils.findRequiredViewAsType(source, R.id.feed_detail_header_photo_pager, "field 'pager'", SlideControlViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", PagerSlidingTabStrip.class);
    // vNavMakeTeam is cast to LinearLayout, while vNavCloud and vNavNote below are
    // ConstraintLayouts; the layout's view classes must match or castView throws.
    view = Utils.findRequiredView(source, R.id.main_nav_make_team, "field 'vNavMakeTeam' and method 'launchMakeTeam'");
    target.vNavMakeTeam = Utils.castView(view, R.id.main_nav_make_team, "field 'vNavMakeTeam'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchMakeTeam();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nav_cloud, "field 'vNavCloud' and method 'launchCloud'");
    target.vNavCloud = Utils.castView(view, R.id.main_nav_cloud, "field 'vNavCloud'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchCloud();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nav_note, "field 'vNavNote' and method 'launchNote'");
    target.vNavNote = Utils.castView(view, R.id.main_nav_note, "field 'vNavNote'", ConstraintLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nav_customer_service, "field 'vNavCustomerService' and method 'launchCustomerService'");
    target.vNavCustomerService = Utils.castView(view, R.id.main_nav_customer_service, "field 'vNavCustomerService'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchCustomerService();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nav_notice, "field 'vNavNotice' and method 'launchNotice'");
    target.vNavNotice = Utils.castView(view, R.id.main_nav_notice, "field 'vNavNotice'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchNotice();
      }
    });
    // The history, settings, downloaded-files and app-information entries get only a click
    // handler, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.main_nav_history, "method 'launchHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nav_setting, "method 'launchSettings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nav_download_filelist, "method 'launchDownloadFiles'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchDownloadFiles();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nav_info, "method 'launchAppInformation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.launchAppInformation();
      }
    });
    view = Utils.findRequiredView(source, R.id.main_nav_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.logout();
      }
    });
  }

  /**
   * With an empty unbind, the activity keeps every bound view and listener after unbind is called.
   */
  @Override public void unbind() {
  }
}
