/*
 * Looks up the three views of the share room layout by id and assigns them to ShareRoomFragment's
 * public fields when it is constructed.
 */
package com.dorvira.teamup.ui.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class ShareRoomFragment_ViewBinding implements Unbinder {

	public ShareRoomFragment_ViewBinding(ShareRoomFragment shareRoomFragment, View view) {
		// Each required lookup fails with an error naming the field if the id is missing or the
		// view has another type.
		shareRoomFragment.emptyLabel = Utils.findRequiredViewAsType(view, R.id.roomlist_empty_label, "field 'emptyLabel'", TextView.class);
		shareRoomFragment.roomListView = Utils.findRequiredViewAsType(view, R.id.roomlist_listview, "field 'roomListView'", ListView.class);
		shareRoomFragment.loadingIndicator = Utils.findRequiredViewAsType(view, R.id.loading_progress, "field 'loadingIndicator'", LinearLayout.class);
	}

  /**
   * Unbinding does nothing, so the fragment's view fields keep their references.
   */
  @Override
  public void unbind() {
  }
}
