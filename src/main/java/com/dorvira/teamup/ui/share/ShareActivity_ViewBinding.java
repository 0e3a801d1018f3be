/*
 * Binds the share screen's containers, tab views, bottom button and progress bar into a
 * ShareActivity. It wires the group tab, the room tab and the bottom button to
 * onClickGroupFeedTab, onClickRoomTab and onClickBottomBtn. Every lookup is required, so
 * ButterKnife's Utils throws if the layout lacks an id or a view has another type.
 * ButterKnife.bind runs it in onCreate, before setTab touches topContainer or the tabs.
 */
package com.dorvira.teamup.ui.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShareActivity_ViewBinding implements Unbinder {
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    target.topContainer = Utils.findRequiredViewAsType(source, R.id.share_top_container, "field 'topContainer'", LinearLayout.class);
    target.selectedItemsContainer = Utils.findRequiredViewAsType(source, R.id.share_selected_item_container, "field 'selectedItemsContainer'", LinearLayout.class);
    View view;
    // Each clickable view is found once, cast into its field and given its listener, so the field
    // and the click source are the same view.
    view = Utils.findRequiredView(source, R.id.share_groupfeed_tab, "field 'groupTab' and method 'onClickGroupFeedTab'");
    target.groupTab = Utils.castView(view, R.id.share_groupfeed_tab, "field 'groupTab'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroupFeedTab();
      }
    });
    target.groupTabText = Utils.findRequiredViewAsType(source, R.id.share_groupfeed_tab_text, "field 'groupTabText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_room_tab, "field 'roomTab' and method 'onClickRoomTab'");
    target.roomTab = Utils.castView(view, R.id.share_room_tab, "field 'roomTab'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRoomTab();
      }
    });
    target.roomTabText = Utils.findRequiredViewAsType(source, R.id.share_room_tab_text, "field 'roomTabText'", TextView.class);
    // The debounced listener drops taps that repeat in quick succession, so one tap forwards the
    // selected room once.
    view = Utils.findRequiredView(source, R.id.share_bottom_btn, "field 'bottomBtn' and method 'onClickBottomBtn'");
    target.bottomBtn = Utils.castView(view, R.id.share_bottom_btn, "field 'bottomBtn'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBottomBtn();
      }
    });
    target.progress = Utils.findRequiredViewAsType(source, R.id.share_progress, "field 'progress'", ProgressBar.class);
  }

  /**
   * Nothing is released here; the activity keeps its view references and listeners.
   */
  @Override
  public void unbind() {
  }
}
