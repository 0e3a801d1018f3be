/*
 * Lets the user pick a feed group from a FeedGroupListFragment, then opens the post editor or the
 * group's alert settings for it. The "Type" extra read in onCreate is kept in selectType. It
 * chooses the toolbar title, the fragment's mode and which click listeners the fragment gets, and
 * it later decides what a click does. Child clicks in the tree and item clicks in the flat list
 * both check the group's writable flag before posting. onPause cancels this activity's tagged
 * requests on the shared FeedApi main queue.
 */
package com.dorvira.teamup.ui.select.feedgroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingAlertActivity;
import com.dorvira.teamup.ui.post.PostFeedActivity;

import unnamed.AlertDialogBuilder;
import unnamed.FeedApi;
import unnamed.FeedGroupListFragment;
import unnamed.FeedGroupNavigationListener;
import unnamed.TeamUPActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;

public class SelectFeedGroupActivity extends TeamUPActivity implements ExpandableListView.OnChildClickListener, AdapterView.OnItemClickListener {
    public static final String TAG = SelectFeedGroupActivity.class.getSimpleName();
    /**
     * 1 and 0 both mean choosing a board to write in (0 also carries a TeamInfo extra), and 2
     * means alert settings; 1 is kept when the extra is absent.
     */
    public int selectType = 1;

    public ActionBar actionBar;
    public FeedApi requestQueueHolder;

    public FeedGroupListFragment listFragment;

    @Override
    public void onBackPressed() {
        // When closeSearchIfOpen returns true, the press goes on to the dispatcher; otherwise only
        // the subtitle is cleared and the activity stays open.
        if (listFragment.closeSearchIfOpen()) {
            getOnBackPressedDispatcher().onBackPressed();
        } else {
            actionBar.setSubtitle("");
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        // A null child is ignored, and the click still returns false.
        FeedGroupInfo group = listFragment.treeAdapter.getChild(groupPosition, childPosition);
        if (group != null) {
            if (selectType == 1 || selectType == 0) {//글쓰기
                // Only writable == 1 allows posting; any other value shows the unauthorized dialog
                // and leaves this screen open.
                if (group.writable == 1) {
                    startActivity(PostFeedActivity.newIntent(this, group));
                    // Finishing here means backing out of PostFeedActivity does not return to this
                    // picker.
                    finish();
                } else {
                    AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                    alertDialogBuilder.setMessage(R.string.feed_write_unauthorized);
                    alertDialogBuilder.show();// 글쓰기 권한이 없습니다.
                }
            } else if (selectType == 2) {//알림설정
                Intent intent = new Intent(getApplicationContext(), FeedGroupSettingAlertActivity.class);
                intent.putExtra("FeedGroupInfo", group);
                startActivity(intent);
            }
        }
        // Returning false does not report the click as consumed.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_select_container);

        selectType = getIntent().getIntExtra("Type", 1);
        requestQueueHolder = FeedApi.instance;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new FeedGroupNavigationListener(this));
        if (selectType == 1) {
            actionBar.setTitle(getString(R.string.select_post_board));//게시판 선택
        } else if (selectType == 0) {
            actionBar.setTitle(getString(R.string.select_post_board));//게시판 선택
            // For type 0 the TeamInfo extra must be present, because its name is read straight
            // away for the subtitle.
            TeamInfo teamInfo = getIntent().getParcelableExtra("TeamInfo");
            actionBar.setSubtitle(teamInfo.name);
        } else if (selectType == 2) {
            actionBar.setTitle(getString(R.string.setting_group_feed_alert));// 그룹 알림 설정
        }

        listFragment = new FeedGroupListFragment();
        listFragment.setChildClickListener(this);
        // Type 1 maps to fragment mode 1, type 0 to mode 2 and type 2 to mode 3; any other type
        // leaves the fragment's mode unset here.
        if (selectType == 1) {
            listFragment.mode = 1;
        } else if (selectType == 0) {
            listFragment.mode = 2;
            Bundle arg = new Bundle();
            arg.putParcelable("TeamInfo", getIntent().getParcelableExtra("TeamInfo"));
            // Only type 0 registers the flat-list item listener, so onItemClick only fires in that
            // case.
            listFragment.setItemClickListener(this);
            listFragment.setArguments(arg);
        } else if (selectType == 2) {
            listFragment.mode = 3;
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.groupselect_container, listFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes listItems directly, so it must match the fragment's flat list
        // order.
        FeedGroupInfo group = listFragment.listItems.get(position);
        if (group != null && selectType == 0) {//글쓰기
            if (group.writable == 1) {
                startActivity(PostFeedActivity.newIntent(getApplicationContext(), group));
                finish();
            } else {
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
                alertDialogBuilder.setMessage(R.string.feed_write_unauthorized);
                alertDialogBuilder.show();// 글쓰기 권한이 없습니다.
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests tagged with TAG are cancelled on pause, so none keep running for a screen that
        // is no longer in front.
        requestQueueHolder.mainQueue.cancelAll(TAG);
    }
}
