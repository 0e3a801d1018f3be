/*
 * Binds LikeListActivity's toolbar, recyclerView and loadingView fields to the matching views in
 * the given layout when ButterKnife.bind runs.
 */
package com.dorvira.teamup.ui.feed.like;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class LikeListActivity_ViewBinding implements Unbinder {
  /**
   * findRequiredViewAsType throws if an id is missing or its view is not of the given class. The
   * quoted field names only appear in that error message.
   */
  public LikeListActivity_ViewBinding(LikeListActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.timeline_like_detail_listView, "field 'recyclerView'", RecyclerView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadingView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
