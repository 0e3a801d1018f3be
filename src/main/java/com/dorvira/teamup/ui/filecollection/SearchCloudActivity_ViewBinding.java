/*
 * Looks up every view the search-cloud screen needs in the source view, stores each in the
 * matching field of the target activity, and wires click listeners that call the target's handler
 * methods. All lookups run once, in the constructor, so the target's fields are usable as soon as
 * construction returns. A missing or wrongly typed view makes the lookup fail with an error
 * quoting the description string. The views form a result list with empty and progress views, a
 * cloud action bar with a more popup and sheet, and a trash action bar; unbind leaves all fields
 * and listeners in place.
 */
package com.dorvira.teamup.ui.filecollection;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchCloudActivity_ViewBinding implements Unbinder {
  /**
   * The target is final so the anonymous listeners can capture it; each listener reaches the
   * activity through this reference rather than through the clicked view.
   */
  public SearchCloudActivity_ViewBinding(final SearchCloudActivity target, View source) {
    // Reused for every view that is both a field and a click target: it is fetched once, cast into
    // the field, and then given the listener.
    View view;
    // Required lookups fail at once if the id is absent from source or the view is not of the
    // requested class, rather than leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_cloud_list, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.search_cloud_empty, "field 'emptyView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.search_cloud_progress, "field 'progressBar'", ProgressBar.class);
    target.bottomCloudMenu = Utils.findRequiredViewAsType(source, R.id.search_cloud_bottom_cloudmenu, "field 'bottomCloudMenu'", RelativeLayout.class);
    // The description names both the field and the handler, so a missing view's error points at
    // both.
    view = Utils.findRequiredView(source, R.id.search_cloud_download, "field 'downBtn' and method 'onClickDownload'");
    target.downBtn = Utils.castView(view, R.id.search_cloud_download, "field 'downBtn'", LinearLayout.class);
    // Debouncing drops a click that follows another too closely, so a rapid double tap calls
    // onClickDownload once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDownload();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cloud_delete, "field 'deleteBtn' and method 'onClickDelete'");
    target.deleteBtn = Utils.castView(view, R.id.search_cloud_delete, "field 'deleteBtn'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cloud_more, "field 'moreBtn' and method 'onClickMore'");
    target.moreBtn = Utils.castView(view, R.id.search_cloud_more, "field 'moreBtn'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMore();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cloud_more_popup_outside, "field 'morePopupOutside' and method 'onClickPopupOutside'");
    // Stored uncast: unlike the other clickable views it goes into the field as a plain View.
    target.morePopupOutside = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPopupOutside();
      }
    });
    // The more sheet container is only looked up; each of its child rows below gets its own
    // handler.
    target.moreSheet = Utils.findRequiredViewAsType(source, R.id.cloud_bottom_more_container, "field 'moreSheet'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cloud_bottom_more_open, "field 'openMenu' and method 'onClickOpen'");
    target.openMenu = Utils.castView(view, R.id.cloud_bottom_more_open, "field 'openMenu'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_bottom_more_share, "field 'shareMenu' and method 'onClickShare'");
    target.shareMenu = Utils.castView(view, R.id.cloud_bottom_more_share, "field 'shareMenu'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_bottom_more_copy, "field 'copyMenu' and method 'onClickCopy'");
    target.copyMenu = Utils.castView(view, R.id.cloud_bottom_more_copy, "field 'copyMenu'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCopy();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_bottom_more_move, "field 'moveMenu' and method 'onClickMove'");
    target.moveMenu = Utils.castView(view, R.id.cloud_bottom_more_move, "field 'moveMenu'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMove();
      }
    });
    view = Utils.findRequiredView(source, R.id.cloud_bottom_more_movein, "field 'moveInMenu' and method 'onClickMoveIn'");
    target.moveInMenu = Utils.castView(view, R.id.cloud_bottom_more_movein, "field 'moveInMenu'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMoveIn();
      }
    });
    // The trash action bar is a second bottom bar whose restore, move-in and permanent-delete rows
    // are wired the same way as the cloud bar's buttons.
    target.bottomTrashMenu = Utils.findRequiredViewAsType(source, R.id.search_cloud_bottom_trashmenu, "field 'bottomTrashMenu'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.search_cloud_trashmenu_restore, "field 'trashRestoreMenu' and method 'onClickTrashRestore'");
    target.trashRestoreMenu = Utils.castView(view, R.id.search_cloud_trashmenu_restore, "field 'trashRestoreMenu'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrashRestore();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cloud_trashmenu_movein, "field 'trashMoveInMenu' and method 'onClickTrashMoveIn'");
    target.trashMoveInMenu = Utils.castView(view, R.id.search_cloud_trashmenu_movein, "field 'trashMoveInMenu'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrashMoveIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cloud_trashmenu_perfect_delete, "field 'trashPerfectDeleteMenu' and method 'onClickTrashPerfectDelete'");
    target.trashPerfectDeleteMenu = Utils.castView(view, R.id.search_cloud_trashmenu_perfect_delete, "field 'trashPerfectDeleteMenu'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrashPerfectDelete();
      }
    });
  }

  /**
   * Empty: the target keeps its view references and the listeners stay attached after unbind.
   */
  @Override
  public void unbind() {
  }
}
