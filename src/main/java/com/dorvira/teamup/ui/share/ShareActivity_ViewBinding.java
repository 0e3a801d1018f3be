package com.dorvira.teamup.ui.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import unnamed.ViewClickListener;
import unnamed.ViewFinder;

/**
 * Binds the share screen's views and routes tab and button clicks. Every lookup is required, so a
 * missing id or a wrong view type fails at construction.
 */
public class ShareActivity_ViewBinding implements Unbinder {
  public ShareActivity_ViewBinding(ShareActivity target, View source) {
    target.topContainer = ViewFinder.findRequiredViewAsType(source, R.id.share_top_container, "field 'topContainer'", LinearLayout.class);
    target.selectedItemsContainer = ViewFinder.findRequiredViewAsType(source, R.id.share_selected_item_container, "field 'selectedItemsContainer'", LinearLayout.class);
    View view;
    // The tab containers take the clicks; their text views are bound separately and are not
    // clickable here.
    view = ViewFinder.findRequiredView(source, R.id.share_groupfeed_tab, "field 'groupTab' and method 'onClickGroupFeedTab'");
    target.groupTab = ViewFinder.castView(view, R.id.share_groupfeed_tab, "field 'groupTab'", LinearLayout.class);
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGroupFeedTab();
      }
    });
    target.groupTabText = ViewFinder.findRequiredViewAsType(source, R.id.share_groupfeed_tab_text, "field 'groupTabText'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.share_room_tab, "field 'roomTab' and method 'onClickRoomTab'");
    target.roomTab = ViewFinder.castView(view, R.id.share_room_tab, "field 'roomTab'", LinearLayout.class);
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRoomTab();
      }
    });
    target.roomTabText = ViewFinder.findRequiredViewAsType(source, R.id.share_room_tab_text, "field 'roomTabText'", TextView.class);
    // The bottom button's handler acts only while the room tab is current.
    view = ViewFinder.findRequiredView(source, R.id.share_bottom_btn, "field 'bottomBtn' and method 'onClickBottomBtn'");
    target.bottomBtn = ViewFinder.castView(view, R.id.share_bottom_btn, "field 'bottomBtn'", LinearLayout.class);
    view.setOnClickListener(new ViewClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBottomBtn();
      }
    });
    target.progress = ViewFinder.findRequiredViewAsType(source, R.id.share_progress, "field 'progress'", ProgressBar.class);
  }

  /**
   * unbind does nothing, so the fields and listeners stay in place.
   */
  @Override
  public void unbind() {
  }
}
