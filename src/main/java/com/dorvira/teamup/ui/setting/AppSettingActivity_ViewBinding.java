/*
 * Binds the settings screen's views and click handlers to an AppSettingActivity using
 * ButterKnife's runtime helpers. The constructor looks each view up by id in the given source view
 * and writes it straight into a field of the target. For clickable rows it then attaches a
 * DebouncingOnClickListener that forwards the click to a no-argument method on the target. Every
 * lookup is required, so the constructor must run only after the layout holding all these ids has
 * been inflated into source. unbind leaves the fields and listeners as they are.
 */
package com.dorvira.teamup.ui.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.widget.TeamUpSwitch;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so callers can hold the binding and call unbind, even though unbind changes
 * nothing.
 */
public class AppSettingActivity_ViewBinding implements Unbinder {
  /**
   * Each target field and handler is reached directly, so every bound field and method on
   * AppSettingActivity must be visible from this package. A missing id makes ButterKnife's
   * required lookups throw IllegalStateException and stop the constructor, so later fields stay
   * unset.
   */
  public AppSettingActivity_ViewBinding(final AppSettingActivity target, View source) {
    // Reused for each id that is both stored and clicked, so the view is found once and the
    // listener goes on the same instance that was stored.
    View view;

    // Each description string only fills the exception message, naming the field that failed.
    // These switches get no listener here; their rows are wired to click methods further down.
    target.roomHideSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_hide_room_switch, "field 'roomHideSwitch'", TeamUpSwitch.class);
    target.previewPushSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_push_preview_switch, "field 'previewPushSwitch'", TeamUpSwitch.class);
    // The description names both the field and the method, because one lookup serves both
    // bindings.
    view = Utils.findRequiredView(source, R.id.app_setting_show_message_btn, "field 'msgSwitchContainer' and method 'onClickShowMessageBtn'");
    // castView checks the found view against LinearLayout and throws if the layout uses another
    // type for this id.
    target.msgSwitchContainer = Utils.castView(view, R.id.app_setting_show_message_btn, "field 'msgSwitchContainer'", LinearLayout.class);
    // DebouncingOnClickListener drops a further click that arrives before its reset is posted back
    // to the main thread, so a double tap calls onClickShowMessageBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickShowMessageBtn();
      }
    });
    target.msgSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_show_message_switch, "field 'msgSwitch'", TeamUpSwitch.class);
    // The bookmark row container is only stored. The click listener below is on the bookmark
    // switch itself, unlike the message, job and rank rows, where the container takes the click.
    target.showBookmarkContainer = Utils.findRequiredViewAsType(source, R.id.app_setting_show_bookmark, "field 'showBookmarkContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.app_setting_show_bookmark_switch, "field 'bookmarkSwitch' and method 'onClickShowBookmarkBtn'");
    target.bookmarkSwitch = Utils.castView(view, R.id.app_setting_show_bookmark_switch, "field 'bookmarkSwitch'", TeamUpSwitch.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickShowBookmarkBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_show_job_btn, "field 'jobSwitchContainer' and method 'onClickShowJobBtn'");
    target.jobSwitchContainer = Utils.castView(view, R.id.app_setting_show_job_btn, "field 'jobSwitchContainer'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickShowJobBtn();
      }
    });
    target.jobSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_show_job_switch, "field 'jobSwitch'", TeamUpSwitch.class);
    // Here the switch is bound before its container. Each lookup is independent, so order among
    // these statements changes only which missing id is reported first.
    target.rankSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_show_rank_switch, "field 'rankSwitch'", TeamUpSwitch.class);
    view = Utils.findRequiredView(source, R.id.app_setting_show_rank_btn, "field 'rankSwitchContainer' and method 'onClickShowRankBtn'");
    target.rankSwitchContainer = Utils.castView(view, R.id.app_setting_show_rank_btn, "field 'rankSwitchContainer'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickShowRankBtn();
      }
    });
    target.incomingInfoSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_show_incoming_info_switch, "field 'incomingInfoSwitch'", TeamUpSwitch.class);
    target.assistantSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_assistant_switch, "field 'assistantSwitch'", TeamUpSwitch.class);
    target.assistantLayout = Utils.findRequiredViewAsType(source, R.id.app_setting_assistant_layout, "field 'assistantLayout'", LinearLayout.class);
    target.assistantDescription = Utils.findRequiredViewAsType(source, R.id.app_setting_assistant_guide, "field 'assistantDescription'", TextView.class);
    target.languageTextView = Utils.findRequiredViewAsType(source, R.id.app_setting_language, "field 'languageTextView'", TextView.class);
    target.incomingCallLayout = Utils.findRequiredViewAsType(source, R.id.incoming_call_layout, "field 'incomingCallLayout'", LinearLayout.class);
    target.hideRoomLayout = Utils.findRequiredViewAsType(source, R.id.app_setting_hide_room_layout, "field 'hideRoomLayout'", LinearLayout.class);
    target.orientationSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_screen_orientation_switch, "field 'orientationSwitch'", TeamUpSwitch.class);
    target.notePushSwitch = Utils.findRequiredViewAsType(source, R.id.app_setting_note_push_switch, "field 'notePushSwitch'", TeamUpSwitch.class);
    // For note push the row layout takes the click and calls toggleNotePushSetting. The switch
    // stored just above gets no listener of its own.
    view = Utils.findRequiredView(source, R.id.app_setting_note_push, "field 'notePushLayout' and method 'toggleNotePushSetting'");
    target.notePushLayout = Utils.castView(view, R.id.app_setting_note_push, "field 'notePushLayout'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.toggleNotePushSetting();
      }
    });
    target.useBlockNoticeTextView = Utils.findRequiredViewAsType(source, R.id.app_setting_use_block_notice_text_view, "field 'useBlockNoticeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.app_setting_get_file_log, "field 'getFileLogButton' and method 'onClickGetFileLog'");
    // Stored as a plain View with no castView, so any view type under this id is accepted.
    target.getFileLogButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickGetFileLog();
      }
    });
    // Ids from here on are bound only for clicks and kept in no field. Their views are reachable
    // only through source.
    view = Utils.findRequiredView(source, R.id.app_setting_group_alert_btn, "method 'showGroupFeedAlertSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.showGroupFeedAlertSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_app_lock_btn, "method 'onClickAppLockBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickAppLockBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_push_preview_btn, "method 'onClickPushPreviewBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickPushPreviewBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_hide_room_btn, "method 'onClickHideRoomBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickHideRoomBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_show_incoming_info_btn, "method 'onClickIncomingInfoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickIncomingInfoBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_screen_orientation_btn, "method 'onClickScreenOrientationBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickScreenOrientationBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_assistant_btn, "method 'onClickAssistantBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickAssistantBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_language_btn, "method 'onClickLanguageBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickLanguageBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_notification_center, "method 'onClickNotificationCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickNotificationCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.app_setting_notification_popup, "method 'onClickNotificationPopup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickNotificationPopup();
      }
    });
    // The view with id app_setting_block_notice forwards its click to onClickNotificationTimeout.
    // The two names differ, so search by id when tracing this row.
    view = Utils.findRequiredView(source, R.id.app_setting_block_notice, "method 'onClickNotificationTimeout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickNotificationTimeout();
      }
    });
  }

  /**
   * Clears nothing, so target keeps its view references and every listener stays set. Calling it
   * any number of times has the same effect.
   */
  @Override
  public void unbind() {
    // Bound views stay attached to the activity.
  }
}
