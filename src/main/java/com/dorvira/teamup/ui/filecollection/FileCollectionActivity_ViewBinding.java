/*
 * Ties FileCollectionActivity's view fields to its layout and attaches click handlers for its
 * selectors, menus and bottom bars. The constructor resolves each view by id from source in one
 * pass. A missing id or a wrong view class throws IllegalStateException before the later fields
 * are set. Most buttons route to onClickBottomMenu with the tapped view, so that one handler must
 * tell them apart by the view it receives. The team and group selectors, the two more buttons and
 * the two outside areas each call a handler of their own.
 */
package com.dorvira.teamup.ui.filecollection;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.filecollection.customview.AutoFitListGridRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class FileCollectionActivity_ViewBinding implements Unbinder {
	public FileCollectionActivity_ViewBinding(FileCollectionActivity target, View source) {
		// The toolbar, progress bar, item list and empty text get fields only. The item list is
		// cast to AutoFitListGridRecyclerView, so the layout must hold that class at this id.
		target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
		target.progressBar = Utils.findRequiredViewAsType(source, R.id.history_progress, "field 'progressBar'", ProgressBar.class);
		target.itemList = Utils.findRequiredViewAsType(source, R.id.history_item_list_view, "field 'itemList'", AutoFitListGridRecyclerView.class);
		target.emptyView = Utils.findRequiredViewAsType(source, R.id.history_item_list_empty, "field 'emptyView'", TextView.class);
		// The team selector row is both a field and a click target. onClickTeamSelect takes no
		// argument because only this view calls it.
		View b = Utils.findRequiredView(source, R.id.history_team_select, "field 'teamSelectMenu' and method 'onClickTeamSelect'");
		target.teamSelectMenu = Utils.castView(b, R.id.history_team_select, "field 'teamSelectMenu'", LinearLayout.class);
		// DebouncingOnClickListener ignores further taps on any debounced view until the main
		// thread runs its posted re-enable, so a quick double tap calls onClickTeamSelect once.
		b.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickTeamSelect();

			}
		});
		target.teamLabel = Utils.findRequiredViewAsType(source, R.id.history_team_label, "field 'teamLabel'", TextView.class);
		target.teamArrow = Utils.findRequiredViewAsType(source, R.id.history_team_arrow, "field 'teamArrow'", ImageView.class);
		// The group selector mirrors the team selector: the row is a field and a click target,
		// while its label and arrow are plain fields.
		View b2 = Utils.findRequiredView(source, R.id.history_group_select, "field 'typeSelectMenu' and method 'onClickGroupSelect'");
		target.typeSelectMenu = Utils.castView(b2, R.id.history_group_select, "field 'typeSelectMenu'", LinearLayout.class);
		b2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickGroupSelect();

			}
		});
		target.groupLabel = Utils.findRequiredViewAsType(source, R.id.history_group_label, "field 'groupLabel'", TextView.class);
		target.groupArrow = Utils.findRequiredViewAsType(source, R.id.history_group_arrow, "field 'groupArrow'", ImageView.class);
		// menuContainer and menuList get fields only; the related history_menu_outside view is
		// bound near the end with a listener but no field.
		target.menuContainer = Utils.findRequiredViewAsType(source, R.id.history_menu_container, "field 'menuContainer'", RelativeLayout.class);
		target.menuList = Utils.findRequiredViewAsType(source, R.id.history_menu_list, "field 'menuList'", RecyclerView.class);
		// Each bottom bar has a container field, here teamFileBottomMenu, with its buttons bound
		// one by one after it; no container gets a listener.
		target.teamFileBottomMenu = Utils.findRequiredViewAsType(source, R.id.teamfile_bottom_container, "field 'teamFileBottomMenu'", LinearLayout.class);
		View b3 = Utils.findRequiredView(source, R.id.teamfile_bottom_open, "field 'teamfileOpenMenu' and method 'onClickBottomMenu'");
		target.teamfileOpenMenu = Utils.castView(b3, R.id.teamfile_bottom_open, "field 'teamfileOpenMenu'", LinearLayout.class);
		b3.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The tapped view is passed on so onClickBottomMenu can branch on its id; most
				// buttons below do the same.
				target.onClickBottomMenu(p0);

			}
		});
		// Cloud bar: download, share, delete and the send menu button all call onClickBottomMenu.
		target.cloudBottomMenu = Utils.findRequiredViewAsType(source, R.id.cloud_bottom_container, "field 'cloudBottomMenu'", LinearLayout.class);
		View b4 = Utils.findRequiredView(source, R.id.cloud_bottom_download, "field 'cloudDownloadMenu' and method 'onClickBottomMenu'");
		target.cloudDownloadMenu = Utils.castView(b4, R.id.cloud_bottom_download, "field 'cloudDownloadMenu'", LinearLayout.class);
		b4.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		View b5 = Utils.findRequiredView(source, R.id.cloud_bottom_share, "field 'cloudShareMenu' and method 'onClickBottomMenu'");
		target.cloudShareMenu = Utils.castView(b5, R.id.cloud_bottom_share, "field 'cloudShareMenu'", LinearLayout.class);
		b5.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		View b6 = Utils.findRequiredView(source, R.id.cloud_bottom_delete, "field 'cloudDeleteMenu' and method 'onClickBottomMenu'");
		target.cloudDeleteMenu = Utils.castView(b6, R.id.cloud_bottom_delete, "field 'cloudDeleteMenu'", LinearLayout.class);
		b6.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		View b7 = Utils.findRequiredView(source, R.id.cloud_bottom_send_menu_btn, "field 'cloudBottomSendMenu' and method 'onClickBottomMenu'");
		target.cloudBottomSendMenu = Utils.castView(b7, R.id.cloud_bottom_send_menu_btn, "field 'cloudBottomSendMenu'", LinearLayout.class);
		b7.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		// Stash bar: download, delete and open go to onClickBottomMenu, but its more button goes
		// to onClickMore.
		target.stashBottomMenu = Utils.findRequiredViewAsType(source, R.id.stash_bottom_container, "field 'stashBottomMenu'", LinearLayout.class);
		View b8 = Utils.findRequiredView(source, R.id.stash_bottom_download, "field 'stashDownloadMenu' and method 'onClickBottomMenu'");
		target.stashDownloadMenu = Utils.castView(b8, R.id.stash_bottom_download, "field 'stashDownloadMenu'", LinearLayout.class);
		b8.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		View b9 = Utils.findRequiredView(source, R.id.stash_bottom_delete, "field 'stashDeleteMenu' and method 'onClickBottomMenu'");
		target.stashDeleteMenu = Utils.castView(b9, R.id.stash_bottom_delete, "field 'stashDeleteMenu'", LinearLayout.class);
		b9.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		// stashMoreButton is the only view here cast to ImageButton, so castView throws if the
		// layout puts another class at this id.
		View b10 = Utils.findRequiredView(source, R.id.stash_bottom_more, "field 'stashMoreButton' and method 'onClickMore'");
		target.stashMoreButton = Utils.castView(b10, R.id.stash_bottom_more, "field 'stashMoreButton'", ImageButton.class);
		b10.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickMore();
			}
		});
		View b11 = Utils.findRequiredView(source, R.id.stash_bottom_open, "field 'stashBottomOpen' and method 'onClickBottomMenu'");
		target.stashBottomOpen = Utils.castView(b11, R.id.stash_bottom_open, "field 'stashBottomOpen'", LinearLayout.class);
		b11.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		// The trash container is a RelativeLayout, unlike the LinearLayout bar containers; its
		// restore and delete buttons are bound near the end without fields.
		target.trashBottomMenu = Utils.findRequiredViewAsType(source, R.id.trash_bottom_container, "field 'trashBottomMenu'", RelativeLayout.class);
		// morePopupOutside stays a plain View, so no cast is done and any view class at this id is
		// accepted.
		View bottomSheet = Utils.findRequiredView(source, R.id.cloud_more_popup_outside, "field 'morePopupOutside' and method 'onClickBottomSheetOutside'");
		target.morePopupOutside = bottomSheet;
		bottomSheet.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomSheetOutside();
			}
		});
		// moreSheet holds the more-menu entries bound next; each entry except share calls
		// onClickBottomMenu.
		target.moreSheet = Utils.findRequiredViewAsType(source, R.id.cloud_bottom_more_container, "field 'moreSheet'", LinearLayout.class);
		View mOpen = Utils.findRequiredView(source, R.id.cloud_bottom_more_open, "field 'moreOpenMenu' and method 'onClickBottomMenu'");
		target.moreOpenMenu = Utils.castView(mOpen, R.id.cloud_bottom_more_open, "field 'moreOpenMenu'", LinearLayout.class);
		mOpen.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		View mRename = Utils.findRequiredView(source, R.id.cloud_bottom_more_rename, "field 'moreRenameMenu' and method 'onClickBottomMenu'");
		target.moreRenameMenu = Utils.castView(mRename, R.id.cloud_bottom_more_rename, "field 'moreRenameMenu'", LinearLayout.class);
		mRename.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		target.moreShareMenu = Utils.findRequiredViewAsType(source, R.id.cloud_bottom_more_share, "field 'moreShareMenu'", LinearLayout.class);
		View mCopy = Utils.findRequiredView(source, R.id.cloud_bottom_more_copy, "field 'moreCopyMenu' and method 'onClickBottomMenu'");
		target.moreCopyMenu = Utils.castView(mCopy, R.id.cloud_bottom_more_copy, "field 'moreCopyMenu'", LinearLayout.class);
		mCopy.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		View mMove = Utils.findRequiredView(source, R.id.cloud_bottom_more_move, "field 'moreMoveMenu' and method 'onClickBottomMenu'");
		target.moreMoveMenu = Utils.castView(mMove, R.id.cloud_bottom_more_move, "field 'moreMoveMenu'", LinearLayout.class);
		mMove.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		View mMoveIn = Utils.findRequiredView(source, R.id.cloud_bottom_more_movein, "field 'moreMoveInMenu' and method 'onClickBottomMenu'");
		target.moreMoveInMenu = Utils.castView(mMoveIn, R.id.cloud_bottom_more_movein, "field 'moreMoveInMenu'", LinearLayout.class);
		mMoveIn.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});
		// cloudSaveLayout sits under a teamfile id and is handled in onClickBottomMenu along with
		// the teamfile bar's other buttons.
		View cloudSave = Utils.findRequiredView(source, R.id.teamfile_bottom_savecloud, "field 'cloudSaveLayout' and method 'onClickBottomMenu'");
		target.cloudSaveLayout = Utils.castView(cloudSave, R.id.teamfile_bottom_savecloud, "field 'cloudSaveLayout'", LinearLayout.class);
		cloudSave.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);

			}
		});


		// From here on, each view gets a listener and no field. The description string names only
		// the method, and it appears in the exception if the id is missing.
		View b20 = Utils.findRequiredView(source, R.id.history_menu_outside, "method 'onClickMenuOutside'");
		b20.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickMenuOutside();
			}
		});
		// teamfile_bottom_download joins teamfile open and save-to-cloud in onClickBottomMenu.
		View b21 = Utils.findRequiredView(source, R.id.teamfile_bottom_download, "method 'onClickBottomMenu'");
		b21.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);
			}
		});
		// Trash restore and delete are told apart only by the view id passed to onClickBottomMenu.
		View b22 = Utils.findRequiredView(source, R.id.trash_bottom_restore, "method 'onClickBottomMenu'");
		b22.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);
			}
		});
		View b23 = Utils.findRequiredView(source, R.id.trash_bottom_delete, "method 'onClickBottomMenu'");
		b23.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickBottomMenu(p0);
			}
		});
		// cloud_bottom_more shares onClickMore with stash_bottom_more, and that method receives no
		// view, so it cannot tell from an argument which one was tapped.
		View b24 = Utils.findRequiredView(source, R.id.cloud_bottom_more, "method 'onClickMore'");
		b24.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickMore();
			}
		});
	}

  /**
   * Nothing is cleared here, so listeners and fields stay in place after unbind.
   */
  @Override
  public void unbind() {
  }
}
