/*
 * Ties CloudFolderSelectActivity's view fields to the views in its layout and routes taps on the
 * bottom button to onClickBottomMenu. The constructor looks up each view by id in source and casts
 * it to the field's type. It must run after setContentView so the ids exist; ButterKnife.bind in
 * onCreate triggers it.
 */
package com.dorvira.teamup.ui.filecollection;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CloudFolderSelectActivity_ViewBinding implements Unbinder {
	public CloudFolderSelectActivity_ViewBinding(CloudFolderSelectActivity target, View source) {
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.path = Utils.findRequiredViewAsType(source, R.id.cloud_folder_select_path, "field 'path'", TextView.class);
		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cloud_folder_select_recyclerview, "field 'recyclerView'", RecyclerView.class);
		// One lookup serves both the bottomBtn field and its click listener. A missing id or a
		// view of the wrong class throws IllegalStateException naming that field.
		View b = Utils.findRequiredView(source, R.id.cloud_folder_select_bottom_btn, "field 'bottomBtn' and method 'onClickBottomMenu'");
		target.bottomBtn = Utils.castView(b, R.id.cloud_folder_select_bottom_btn, "field 'bottomBtn'", LinearLayout.class);
		b.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu();
			}
		});
		target.bottomText = Utils.findRequiredViewAsType(source, R.id.cloud_folder_select_bottom_text, "field 'bottomText'", TextView.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.cloud_folder_select_progress, "field 'progressBar'", ProgressBar.class);
	}

  /**
   * Nothing is released here, so the fields keep their views and the listener stays attached after
   * unbind.
   */
  @Override
  public void unbind() {
  }
}
