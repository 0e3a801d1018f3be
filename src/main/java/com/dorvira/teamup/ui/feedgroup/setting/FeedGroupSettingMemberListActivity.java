/*
 * Shows the members of one feed group in a list, with a name search that swaps that list for a
 * second list of matches, and opens a member's profile when a row is tapped. onCreate reads the
 * group from the launching intent, attaches two adapters to the memberList and searchResults lists
 * they display, and requests the members under TAG. The static helpers give code outside the class
 * access to member filling, the current user and the search item. onPause cancels the request and
 * any loadTask, and onResume requests again if nothing had loaded.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.dorvira.teamup.custom.TeamUPSearchView;
import com.dorvira.teamup.data.model.DepartmentInfo;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.FeedGroupUserInfo;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.profile.UserProfileActivity;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActionBarHelper;
import unnamed.FeedGroupUserInfoComparator;
import unnamed.EstDatabase;
import unnamed.FeedApi;
import unnamed.MemberListController;
import unnamed.MemberListErrorListener;
import unnamed.TeamUPActivity;
import unnamed.UserViewHolder;
import unnamed.ViewUtils;

public class FeedGroupSettingMemberListActivity extends TeamUPActivity implements View.OnClickListener {
    private static final String TAG = FeedGroupSettingMemberListActivity.class.getSimpleName();
    /**
     * Left public, like memberList, memberAdapter and loadTask, so it can be reached from outside
     * the class.
     */
    public LinearLayout loadingProgress;
    private LinearLayout searchResultContainer;

    private EstDatabase userManager;

    private ListView searchResultList;
    private ListView userListView;

    /**
     * This is the list searchAdapter displays, so reassigning it would detach it from the adapter.
     */
    private ArrayList<FeedGroupUserInfo> searchResults;
    /**
     * This is the list memberAdapter displays, and whether it is empty at onPause decides if
     * onResume reloads.
     */
    public ArrayList<FeedGroupUserInfo> memberList;
    public FeedGroupMemberAdapter memberAdapter;
    private FeedGroupMemberAdapter searchAdapter;

    private FeedGroupInfo feedGroupInfo;

    private FeedApi feedGroupService;
    public AsyncTask loadTask;
    /**
     * Set in onPause when no members had loaded yet; onResume clears it after reissuing the
     * request.
     */
    private boolean reloadMembersOnResume;

    private MenuItem searchMenuItem;
    private TeamUPSearchView searchView;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_member_list, menu);
        searchMenuItem = menu.findItem(R.id.action_search_group_member_list);
        // Disabled at first, so searching waits until the members have loaded.
        searchMenuItem.setEnabled(false);
        searchView = (TeamUPSearchView) searchMenuItem.getActionView();
        if (searchView != null) {
            searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchView.setQueryHintWithoutIcon(getString(R.string.search_group_member));
            // Filtering runs only on submit; onQueryTextChange does nothing, so typing alone
            // leaves the current view unchanged.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting an empty query restores the full member list and hides the
                    // results.
                    if (TextUtils.isEmpty(query)) {
                        userListView.setVisibility(View.VISIBLE);
                        searchResultContainer.setVisibility(View.GONE);
                    } else {
                        userListView.setVisibility(View.GONE);
                        searchResultContainer.setVisibility(View.VISIBLE);
                        ArrayList<FeedGroupUserInfo> results = new ArrayList<>();
                        for (int i = 0; i < memberList.size(); i++) {
                            FeedGroupUserInfo info = memberList.get(i);
                            // A case-sensitive substring match on the name: the query "an" matches
                            // "Anna" at "nn"? No, it matches "Diane", while "AN" matches neither.
                            if (info.userInfo.name.contains(query)) {
                                results.add(info);
                            }
                        }
                        // searchResults is cleared and refilled rather than replaced because
                        // searchAdapter holds this same list object.
                        searchResults.clear();

                        // Only the copied matches are sorted; memberList keeps its own order.
                        Collections.sort(results, new FeedGroupUserInfoComparator());

                        searchResults.addAll(results);
                        // The query is passed on so that getView highlights it inside each matched
                        // name.
                        searchAdapter.setFilterText(query);
                        searchAdapter.notifyDataSetChanged();

                    }
                    // Returning false leaves the submit to SearchView's default handling as well.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem v) {
        switch (v.getItemId()) {
            // Up navigation closes the screen; with no break, control still reaches super, whose
            // result is returned.
            case android.R.id.home:
                finish();
        }
        return super.onOptionsItemSelected(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_list_view);

        Intent intent = getIntent();
        // The launching intent must carry this extra, because groupName and feedGroupId are read
        // from it during onCreate.
        feedGroupInfo = intent.getParcelableExtra("FeedGroupInfo");

        feedGroupService = FeedApi.instance;

        userManager = EstDatabase.getInstance();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBarHelper h = getActionBarHelper();
        h.setDisplayHomeAsUpEnabled(true);

        h.setTitle(getString(R.string.member_list));
        h.setSubtitle(feedGroupInfo.groupName);

        memberList = new ArrayList<FeedGroupUserInfo>();
        searchResults = new ArrayList<FeedGroupUserInfo>();

        loadingProgress = (LinearLayout)findViewById(R.id.loading_progress);
        userListView = (ListView)findViewById(R.id.userList);
        userListView.setVisibility(View.VISIBLE);
        searchResultContainer = (LinearLayout)findViewById(R.id.searchUserList_container);
        searchResultList = (ListView)findViewById(R.id.searchUserList);

        // Each adapter keeps the list it is given, not a copy, so changes to memberList or
        // searchResults show after notifyDataSetChanged.
        memberAdapter = new FeedGroupMemberAdapter(this, memberList);
        // Row taps are forwarded by the adapter to this activity's onClick.
        memberAdapter.setOnItemClickListener(this);
        userListView.setAdapter(memberAdapter);

        // An empty View as the footer adds a blank last row after the members.
        View emptyView = new View(this);
        userListView.addFooterView(emptyView);

        searchAdapter = new FeedGroupMemberAdapter(this, searchResults);
        searchAdapter.setOnItemClickListener(this);
        searchResultList.setAdapter(searchAdapter);

        emptyView = new View(this);
        searchResultList.addFooterView(emptyView);

        // The request is tagged with TAG so onPause can cancel it. onResume issues it again only
        // when a pause cancelled it before the members had loaded.
        feedGroupService.getFeedGroupUsers(TAG, feedGroupInfo.feedGroupId, 0, new MemberListController(this), new MemberListErrorListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();

        feedGroupService.cancelRequests(TAG);
        reloadMembersOnResume = memberList.isEmpty();

        // cancel(true) may interrupt a running task; a task that is already cancelled is skipped.
        if(loadTask != null && !loadTask.isCancelled()){
            loadTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadMembersOnResume) {
            reloadMembersOnResume = false;
            feedGroupService.getFeedGroupUsers(TAG, feedGroupInfo.feedGroupId, 0, new MemberListController(this), new MemberListErrorListener(this));
        }
    }

    private void fillUserInfo(ArrayList<FeedGroupUserInfo> list) {
        // A null or empty list is left untouched.
        if(list != null && !list.isEmpty()) {
            for(FeedGroupUserInfo info: list) {
                // Replaces each member's userInfo with the record for the group's team, and the
                // next two lines write onto that record.
                info.userInfo = userManager.getUserInfo(feedGroupInfo.teamId, info.userId);
                // The department is looked up with the user's createdAt value, while the display
                // status is queried with only the team id.
                info.userInfo.department = userManager.getDepartment(feedGroupInfo.teamId, info.userInfo.createdAt);
                info.userInfo.displayStatus = userManager.getDisplayStatus(feedGroupInfo.teamId);
            }
        }

    }

    /** Fills in the user, department and status of every member before they are grouped. */
    public static void setAllMembers(FeedGroupSettingMemberListActivity activity, ArrayList<FeedGroupUserInfo> list) {
        activity.fillUserInfo(list);
    }

    /**
     * Looks up the current user's record within this group's team.
     */
    public static UserInfo getCurrentUser(FeedGroupSettingMemberListActivity activity) {
        return activity.userManager.getUserInfo(activity.feedGroupInfo.teamId, activity.userManager.getCurrentUserId());
    }

    /** The search item, enabled once the members have loaded. */
    public static MenuItem getActionButton(FeedGroupSettingMemberListActivity activity) {
        return activity.searchMenuItem;
    }

    @Override
    public void onClick(View v) {
        // The tag is the FeedGroupUserInfo that getView set on the row's click view, so it matches
        // the member currently shown even after recycling.
        FeedGroupUserInfo info = (FeedGroupUserInfo)v.getTag();

        // The profile opens with the team id from the member's userInfo and the member's user id.
        UserProfileActivity.launchFromApplication(info.userInfo.getTeamId(), info.userId);
    }

    public class FeedGroupMemberAdapter extends BaseAdapter implements View.OnClickListener {
        private Context context;
        /**
         * This initial empty list is replaced by the constructor's argument.
         */
        private ArrayList<FeedGroupUserInfo> items = new ArrayList<FeedGroupUserInfo>();
        private View.OnClickListener itemClickListener;
        /**
         * Empty means no highlighting; only the search adapter is given the submitted query.
         */
        private String filterText = "";

        public FeedGroupMemberAdapter(Context context, ArrayList<FeedGroupUserInfo> items){
            this.context = context;
            this.items = items;
        }

        public void setFilterText(String filterText){
            this.filterText = filterText;
        }

        public void setOnItemClickListener(View.OnClickListener listener){
            itemClickListener = listener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FeedGroupUserInfo user = items.get(position);
            UserViewHolder holder;

            // Rows are recycled: a new view stores its UserViewHolder as its tag and a reused view
            // reads it back, so each field below is set on every bind to clear the previous
            // member's values.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.organization_user_item_feedgroup, null);
                holder = new UserViewHolder(convertView);
                holder.divider.setVisibility(View.GONE);
                convertView.setTag(holder);

            } else {
                holder = (UserViewHolder)convertView.getTag();
            }

            ViewGroup.LayoutParams prms = holder.positionView.getLayoutParams();
            // The width of the position label is recomputed for each row from the parent and this
            // member's info.
            prms.width = holder.computeWidth(parent, user.userInfo);
            holder.positionView.setLayoutParams(prms);
            // With no profile image, an empty URL and the default thumbnail are used; otherwise
            // the image URL for size 400 is loaded.
            if (TextUtils.isEmpty(user.userInfo.profileImage)) {
                holder.profileImageView.loadProfileImage("", R.drawable.colleague_thumb_default);
            } else {
                holder.profileImageView.loadProfileImage(user.userInfo.getProfileImageUrl(400), R.drawable.colleague_thumb_default);
            }

            holder.clickView.setOnClickListener(this);
            // The tag is reset on every bind because a recycled view would otherwise still carry
            // the previous member.
            holder.clickView.setTag(user);

            if(TextUtils.isEmpty(filterText)){
                holder.nameView.setText(user.userInfo.name);
            } else {
                // With a filter set, the matching query inside the name is highlighted.
                holder.nameView.setText(ViewUtils.highlightKeyword(getApplicationContext(), user.userInfo.name, filterText));
            }

            holder.positionView.setText(user.userInfo.getPositionLabel());

            // Marks the current user's own row.
            if (user.userId == userManager.getCurrentUserId()) {
                holder.meIcon.setVisibility(View.VISIBLE);
            } else {
                holder.meIcon.setVisibility(View.GONE);
            }

            // member type 2 marks the group owner
            if (user.memberType == 2) {
                holder.leaderIcon.setVisibility(View.VISIBLE);
            } else {
                holder.leaderIcon.setVisibility(View.GONE);
            }

            holder.displayStatusView.setText(user.userInfo.displayStatus);

            DepartmentInfo depart = user.userInfo.department;
            // A missing department shows blank text, so a recycled row keeps no old department.
            if (depart != null) {
                holder.departmentView.setText(depart.name);
            } else {
                holder.departmentView.setText("");
            }

            // A message of only spaces counts as empty, and the divider is shown only together
            // with a message.
            if(!TextUtils.isEmpty(user.userInfo.message) && user.userInfo.message.trim().length() != 0){
                holder.messageView.setText(user.userInfo.message);
                holder.messageView.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.messageView.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }

            holder.bottomDivider.setVisibility(View.VISIBLE);

            return convertView;
        }

        /**
         * Rows are not selectable as list items; taps reach the member through clickView's
         * listener instead.
         */
        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so the same member's id changes when the list content
            // shifts.
            return position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if(itemClickListener != null){
                itemClickListener.onClick(v);
            }
        }
    }
}
