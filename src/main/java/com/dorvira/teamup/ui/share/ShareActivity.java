/*
 * Lets the user choose where shared content goes: a feed group, a room, or a UserSelectFragment
 * list. A ShareActivityPresenter handles the chosen target. Callers build the launch Intent with
 * one of the static factories. onCreate reads the mode, the optional team and the shared data from
 * that intent, puts all three fragments into one container and shows one at a time through setTab.
 * currentTab also drives the back key, the bottom button and the options menu. The presenter
 * receives the intent at the end of onCreate and answers through the ShareView methods with
 * progress, dialogs or the next screen.
 */
package com.dorvira.teamup.ui.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.internal.Share;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.post.PostFeedActivity;

import java.util.ArrayList;

import unnamed.ActionBarHelper;
import unnamed.AlertDialogBuilder;
import unnamed.FeedGroupListFragment;
import unnamed.ResourceUtils;
import unnamed.ResultSupplier;
import unnamed.ShareActivityPresenter;
import unnamed.ShareView;
import unnamed.ShareViewState;
import unnamed.TeamUPActivity;
import unnamed.UnitHolder;
import unnamed.UserSelectFragment;

public class ShareActivity extends TeamUPActivity implements ShareView, ShareRoomFragment
    .RoomSelectListener {

  /**
   * This factory is for content from other apps. NEW_TASK with CLEAR_TASK starts the screen in a
   * fresh task, which is why finish reopens MainViewActivity in this mode.
   */
  public static Intent createIntent(Context context, Share share) {
    Intent intent = new Intent(context, ShareActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("Mode", ShareMode.FROM_OTHER_APPS);
    intent.putExtra("Data", share);
    return intent;
  }

  /**
   * Cloud-file shares stay in the caller's task. Forward is not read in this class; the whole
   * intent is passed to the presenter's handleIntent.
   */
  public static Intent createTeamFilesIntent(Context context, TeamInfo team, ArrayList<FileInfo>
      fileInfos,
      boolean forward) {
    Intent intent = new Intent(context, ShareActivity.class);
    intent.putExtra("Mode", ShareMode.FROM_CLOUD);
    intent.putExtra("Team", team);
    intent.putExtra("Data", fileInfos);
    intent.putExtra("Forward", forward);
    return intent;
  }

  /**
   * Delegates with forward set to false.
   */
  public static Intent createTeamIdFilesIntent(Context context, long teamIndex, ArrayList<FileInfo>
      fileInfos) {
    return createTeamIdFilesIntent(context, teamIndex, fileInfos, false);
  }

  public static Intent createTeamIdFilesIntent(Context context, long teamIndex, ArrayList<FileInfo>
      fileInfos,
      boolean forward) {
    // The TeamInfo carries only its index and leaves every other field at its default.
    TeamInfo team = new TeamInfo();
    team.index = teamIndex;
    return createTeamFilesIntent(context, team, fileInfos, forward);
  }

  public LinearLayout topContainer;
  public LinearLayout groupTab;
  public TextView groupTabText;
  public LinearLayout roomTab;
  public TextView roomTabText;
  public LinearLayout bottomBtn;
  public ProgressBar progress;

  public ActionBarHelper actionBar;
  public LinearLayout selectedItemsContainer;

  /**
   * 0 is the group list (feedAdapter), 1 is rooms and 2 is feedFragment, as set by setTab.
   */
  public int currentTab = 0;
  public FeedGroupListFragment feedAdapter;
  public Fragment feedFragment = null;
  public Fragment roomFragment;

  public Share shareData = null;
  public ShareMode mode = ShareMode.FROM_OTHER_APPS;
  public TeamInfo team;

  public ShareActivityPresenter shareController;

  /**
   * Set by onRoomSelected and kept across tab switches, so returning to the room tab shows the
   * bottom button again.
   */
  public RoomInfo selectedRoom;

  public enum ShareMode {
    FROM_OTHER_APPS, FROM_CLOUD
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.receive_simple_data_layout);

    ButterKnife.bind(this);

    mode = (ShareMode) getIntent().getSerializableExtra("Mode");
    if (getIntent().hasExtra("Team")) {
      team = getIntent().getParcelableExtra("Team");
    }

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    // The toolbar's back arrow goes through exitScreen, which hides the fragments before
    // finishing.
    toolbar.setNavigationOnClickListener((View v) -> {
      exitScreen();
    });

    actionBar = getActionBarHelper();
    if (actionBar != null) {
      actionBar.setHomeAsUpEnabled(true);
      actionBar.setTitle("");
    }

    feedFragment = new UserSelectFragment();
    feedAdapter = new FeedGroupListFragment();

    // With a team, the group list is flat and rows are picked by item click. Without one it is
    // expandable, and only child rows are handled.
    if (team != null) {
      feedAdapter.mode = 5;
      feedAdapter.teamInfo = team;
      feedAdapter.setItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
        // shareController is read when the click happens. It is assigned at the end of onCreate,
        // before any click can be delivered.
        ShareActivityPresenter presenter = shareController;
        FeedGroupListFragment groupList = feedAdapter;
        // Nothing happens when the share has no content. Otherwise a writable group opens
        // PostFeedActivity with the share, and a read-only group shows the unauthorized message.
        if (presenter.share.hasContent()) {
          FeedGroupInfo info = groupList.getFeedGroups().get(position);
          if (info.isWritable()) {
            Intent intent = PostFeedActivity.newShareIntent(presenter.activity.getApplicationContext(),
                info, presenter.share, 872415232);
            // When the presenter's view is this activity, launchIntent starts the new screen and
            // ends this one through finishWithoutConfirm, which skips the MainViewActivity
            // relaunch in finish.
            presenter.view.launchIntent(intent);
          } else {
            presenter.view.showTitle(presenter.activity.getString(R.string.feed_write_unauthorized));
          }
        }
      });
    } else {
      feedAdapter.mode = 4;
      feedAdapter.setChildClickListener((ExpandableListView parent, View view, int groupPosition,
                                         int childPosition, long id) -> {
        ShareActivityPresenter presenter = shareController;
        FeedGroupListFragment groupList = feedAdapter;
        if (presenter.share.hasContent()) {
          // A null child is ignored.
          FeedGroupInfo child = groupList.treeAdapter.getChild(groupPosition, childPosition);
          if (child != null) {
            if (child.isWritable()) {
              Intent intent = PostFeedActivity.newShareIntent(presenter.activity.getApplicationContext(),
                  child, presenter.share, 872415232);
              presenter.view.launchIntent(intent);
            } else {
              presenter.view.showTitle(presenter.activity.getString(R.string.feed_write_unauthorized));
            }
          }
        }
        // Returning false leaves the click unconsumed, so the list's own handling still runs.
        return false;
      });
    }

    // feedFragment gets Mode 5 in every case. With a team it also gets the team, stored under the
    // class's simple name.
    Bundle argument = new Bundle();
    argument.putInt("Mode", 5);
    if (team != null) {
      argument.putParcelable(TeamInfo.class.getSimpleName(), team);
    }
    feedFragment.setArguments(argument);

    // Only a team-bound share passes teamIndex to the room fragment; otherwise that fragment gets
    // no arguments.
    if (team != null) {
      long teamIndex = team.index;
      Fragment frag = new ShareRoomFragment();
      Bundle b = new Bundle();
      b.putLong("teamIndex", teamIndex);
      frag.setArguments(b);
      roomFragment = frag;
    } else {
      roomFragment = new ShareRoomFragment();
    }

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    // After a configuration change the fragment manager restores earlier fragments into
    // share_content. Removing them in the same transaction leaves only the three new ones.
    for (Fragment old : getSupportFragmentManager().getFragments()) {
      if (old.getId() == R.id.share_content) {
        ft.remove(old);
      }
    }
    ft.add(R.id.share_content, feedAdapter);
    ft.add(R.id.share_content, feedFragment);
    ft.add(R.id.share_content, roomFragment);
    // commit is asynchronous. The attach and detach transactions from onClickGroupFeedTab are
    // committed later, so they run after these adds.
    ft.commit();

    // shareData is still null here, so this call always selects tab 0 with the board label. A type
    // 7 share moves to tab 2 only on a later tab click or refreshList.
    onClickGroupFeedTab();

    if (getIntent().hasExtra("Data")) {
      shareData = getIntent().getParcelableExtra("Data");
    }

    // The presenter is created last, so the views, fragments and shareData are already set when
    // handleIntent runs.
    shareController = new ShareActivityPresenter(this);
    shareController.handleIntent(getIntent());
  }

  @Override
  public void showMessage(String message) {
    actionBar.setTitle(message);
  }

  /**
   * Used before leaving so that no fragment stays visible while the screen closes.
   */
  public final void hideAllFragments() {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    ft.hide(feedFragment);
    ft.hide(feedAdapter);
    ft.hide(roomFragment);
    ft.commit();
  }

  public void exitScreen() {
    hideAllFragments();
    finish();
  }

  /**
   * Calls the base finish directly, so unlike finish it never starts MainViewActivity.
   */
  public void finishWithoutConfirm() {
    super.finish();
  }

  @Override
  public void showProgress() {
    progress.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideProgress() {
    progress.setVisibility(View.GONE);
  }

  /**
   * The confirm button calls resultSupplier.getResult(); the cancel button has no listener.
   */
  @Override
  public void showDialog(ResultSupplier<UnitHolder> resultSupplier) {
    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
    alertDialogBuilder.setMessage(R.string.error_invite_retry);
    alertDialogBuilder.setNegativeButton(R.string.dialog_cancel, null);
    alertDialogBuilder.setPositiveButton(R.string.dialog_confirm,
        v -> {
          resultSupplier.getResult();
        });
    alertDialogBuilder.show();
  }

  @Override
  public void openIntent(Intent intent) {
    startActivity(intent);
    finishWithoutConfirm();
  }

  @Override
  public void showNoUserError() {
    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
    alertDialogBuilder.setMessage(R.string.error_create_room_no_user);
    alertDialogBuilder.show();
  }

  /**
   * Despite the name, the text goes into a dialog's message, not the action bar.
   */
  @Override
  public void showTitle(String title) {
    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
    alertDialogBuilder.message = title;
    alertDialogBuilder.show();
  }

  /**
   * For shares from other apps the task was cleared at launch, so MainViewActivity is started with
   * SINGLE_TOP and CLEAR_TOP and closing this screen leads back to it.
   */
  @Override
  public void finish() {
    if (mode == ShareMode.FROM_OTHER_APPS) {
      Intent intent = new Intent(this, MainViewActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
    }
    super.finish();
  }

  /**
   * Shows feedFragment (tab 2) under the organization label, whatever tab is current.
   */
  @Override
  public void refreshList() {
    setTab(2);
    groupTabText.setText(R.string.organization);
  }

  public void dispatchIntent(Intent intent) {
    shareController.handleIntent(intent);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    shareController.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * On the room tab, back returns to the group tab instead of leaving. On any other tab the
   * fragments are hidden and the screen closes.
   */
  @Override
  public void onBackPressed() {
    if (currentTab == 1) {
      onClickGroupFeedTab();
    } else {
      hideAllFragments();
      super.onBackPressed();
    }
  }

  /**
   * Acts only on the room tab, forwarding the last room given to onRoomSelected.
   */
  public void onClickBottomBtn() {
    if (currentTab == 1) {
      shareController.onRoomSelected(selectedRoom);
    }
  }

  /**
   * The bottom button is hidden first, and setTab(1) shows it again only if a room was already
   * chosen. invalidateOptionsMenu then rebuilds the menu for the new currentTab.
   */
  public void onClickRoomTab() {
    groupTab.setSelected(false);
    groupTabText.setTextColor(ResourceUtils.getColor(getResources(), R.color
        .newsTabUnSelected));
    roomTab.setSelected(true);
    roomTabText.setTextColor(ResourceUtils.getColor(getResources(), R.color.newsTabSelected));
    bottomBtn.setVisibility(View.GONE);

    setTab(1);
    invalidateOptionsMenu();
  }

  public void onClickGroupFeedTab() {
    groupTab.setSelected(true);
    groupTabText.setTextColor(ResourceUtils.getColor(getResources(), R.color.newsTabSelected));
    roomTab.setSelected(false);
    roomTabText.setTextColor(ResourceUtils.getColor(getResources(), R.color.newsTabUnSelected));
    bottomBtn.setVisibility(View.GONE);
    // A share of type 7 uses feedFragment (tab 2) labelled organization. Any other share, or none,
    // uses the group list (tab 0) labelled board.
    if (shareData != null && shareData.getType() == 7) {
      groupTabText.setText(R.string.organization);
      setTab(2);
    } else {
      groupTabText.setText(R.string.board);
      setTab(0);
    }

    invalidateOptionsMenu();
  }

  public void showInviteLimitError(int maxInvite) {
    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
    // The localized string is a format whose placeholder is filled with maxInvite.
    alertDialogBuilder.message = String.format(getString(R.string.error_exceed_max_invite_user),
        maxInvite);
    alertDialogBuilder.show();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // The presenter's compositeDisposable is cleared once the activity is destroyed, so what it
    // holds does not outlive the screen.
    shareController.compositeDisposable.clear();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    shareController.onMenuItemSelected(item);

    // The presenter's handling does not change the return value; the base class decides whether
    // the item was consumed.
    return super.onOptionsItemSelected(item);
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // Tab 2 keeps whatever items the menu already has. Tabs 0 and 1 start empty, and tab 1 then
    // gets share_menu unless the share is type 7. For example, currentTab 0 leaves an empty menu.
    if (currentTab != 2) {
      menu.clear();
    }
    if (currentTab == 1 && (shareData == null || shareData.getType() != 7)) {
      MenuInflater inflater = getMenuInflater();
      inflater.inflate(R.menu.share_menu, menu);
    }
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Tab 0 shows feedAdapter, tab 1 shows roomFragment and tab 2 shows feedFragment, each attached
   * again (an earlier tab may have detached it); the other two are detached. currentTab is set
   * first because onPrepareOptionsMenu reads it after invalidateOptionsMenu. Any other index
   * changes only currentTab.
   */
  public final void setTab(int index) {
    this.currentTab = index;
    if (index == 0) {
      topContainer.setVisibility(View.VISIBLE);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.attach(feedAdapter);
      ft.show(feedAdapter);
      ft.detach(roomFragment);
      ft.detach(feedFragment);
      ft.commit();
    } else if (index == 1) {
      topContainer.setVisibility(View.VISIBLE);

      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.detach(feedFragment);
      ft.detach(feedAdapter);
      ft.attach(roomFragment);
      ft.show(roomFragment);
      ft.commit();

      // Switching to tab 1 shows the bottom button only when a room was chosen earlier, and never
      // hides it here.
      if (selectedRoom != null) {
        bottomBtn.setVisibility(View.VISIBLE);
      }
    } else if (index == 2) {
      topContainer.setVisibility(View.VISIBLE);
      FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
      ft.attach(feedFragment);
      ft.show(feedFragment);
      ft.detach(feedAdapter);
      ft.detach(roomFragment);
      ft.commit();
    }
  }

  @Override
  public void launchIntent(Intent intent) {
    startActivity(intent);
    finishWithoutConfirm();
  }

  @Override
  public void onRoomSelected(RoomInfo roomInfo) {
    // The room is stored before the button is shown, so onClickBottomBtn forwards this latest
    // room.
    selectedRoom = roomInfo;
    bottomBtn.setVisibility(View.VISIBLE);
  }

  @Override
  public void bindState(ShareViewState viewState) {
    // An invite limit shows a dialog and keeps the screen open. A failure shows a toast and
    // leaves. Any other state shows the same toast but stays.
    if (viewState instanceof ShareViewState.InviteLimit) {
      showInviteLimitError(((ShareViewState.InviteLimit) viewState).maxCount);
    } else if (viewState instanceof ShareViewState.Failure) {
      Toast.makeText(this, R.string.occur_error, Toast.LENGTH_LONG).show();
      exitScreen();
    } else {
      Toast.makeText(this, R.string.occur_error, Toast.LENGTH_LONG).show();
    }
  }
}
