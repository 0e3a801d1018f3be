/*
 * Looks up the title text and check image of one menu row by resource id and stores them in the
 * row holder's fields. Utils.findRequiredViewAsType fails when an id is missing from the layout or
 * the view has the wrong type.
 */
package com.dorvira.teamup.ui.filecollection.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.Utils;

public class FileCollectionMenuAdapter$HistoryMenuViewHolder_ViewBinding
    implements Unbinder {
  public FileCollectionMenuAdapter$HistoryMenuViewHolder_ViewBinding(
      FileCollectionMenuAdapter.HistoryMenuViewHolder target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.history_menu_title, "field 'title'", TextView.class);
    target.check = Utils.findRequiredViewAsType(source, R.id.history_menu_check, "field 'check'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
