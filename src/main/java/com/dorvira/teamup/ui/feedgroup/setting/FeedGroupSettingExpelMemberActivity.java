/*
 * Shows the members of one feed group with a name filter and lets each member be expelled after
 * confirmation. onCreate wires two lists, each with its own MemberAdapter over members or
 * searchResults, then calls loadMembers. loadMembers passes the response string to an
 * ExpelMemberTask on a thread pool, which reaches back through ExpelMemberHandler and
 * applyUserDetails to fill in user details. Row buttons route clicks to onClick, where the ban
 * button opens a dialog whose yes action is ExpelClickListener. That listener's success callback
 * edits both lists and calls loadMembers again. onDestroy cancels pending requests and the loading
 * task.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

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
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import unnamed.AlertDialogBuilder;
import unnamed.FeedApi;
import unnamed.EstDatabase;
import unnamed.ExpelMemberTask;
import unnamed.FeedGroupUserInfoComparator;
import unnamed.TeamUPActivity;
import unnamed.UserViewHolder;
import unnamed.ViewUtils;

public class FeedGroupSettingExpelMemberActivity extends TeamUPActivity implements View.OnClickListener {
    public static final String TAG = FeedGroupSettingExpelMemberActivity.class.getSimpleName();
    public FeedApi api;
    public EstDatabase userDao;
    public FeedGroupInfo feedGroup;
    /**
     * The adapters keep references to these two lists, so the lists are only changed in place,
     * never reassigned.
     */
    public ArrayList<FeedGroupUserInfo> members;
    public ArrayList<FeedGroupUserInfo> searchResults;
    public ActionBarHelper actionBarHelper;
    public ListView memberList;
    public ListView searchList;
    public LinearLayout searchContainer;
    public LinearLayout loadingView;
    public TeamUPSearchView searchView;
    public MenuItem searchMenuItem;
    public MemberAdapter memberAdapter;
    public MemberAdapter searchAdapter;
    /**
     * Held so that onDestroy can cancel a load that is still running.
     */
    public AsyncTask loadTask;

    public SearchView.OnQueryTextListener searchQueryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String query) {
            // An empty query brings back the full member list and hides the search results.
            if (TextUtils.isEmpty(query)) {
                memberList.setVisibility(View.VISIBLE);
                searchContainer.setVisibility(View.GONE);
            } else {
                memberList.setVisibility(View.GONE);
                searchContainer.setVisibility(View.VISIBLE);
                ArrayList<FeedGroupUserInfo> matched = new ArrayList<FeedGroupUserInfo>();
                for (int i = 0; i < members.size(); i++) {
                    FeedGroupUserInfo item = members.get(i);
                    // String.contains is case sensitive: the query "an" matches "Dan" but not
                    // "Ann".
                    if (item.userInfo.name.contains(query))
                        matched.add(item);
                }
                // When nothing matches, the search list is left empty.
                searchResults.clear();
                if (!matched.isEmpty()) {
                    // Matches are sorted with the same comparator that fillUserDetails uses for
                    // the full list.
                    Collections.sort(matched, new FeedGroupUserInfoComparator());
                    searchResults.addAll(matched);
                }
                // Only searchAdapter receives the query, so names are highlighted in the search
                // results alone.
                searchAdapter.highlightText = query;
                searchAdapter.notifyDataSetChanged();
            }
            // Returning false leaves the default SearchView handling in place for both callbacks.
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    // Static accessors for the helper classes that work on this screen.
    public static void applyUserDetails(FeedGroupSettingExpelMemberActivity activity, ArrayList list) {
        activity.fillUserDetails(list);
    }

    /**
     * The answer to the member list request; its task reaches the screen through activity.
     */
    public abstract static class ExpelMemberHandler implements Response.Listener {
        /**
         * The loading task reaches the screen through this field once the handler is passed to it.
         */
        public final FeedGroupSettingExpelMemberActivity activity;

        public ExpelMemberHandler(FeedGroupSettingExpelMemberActivity activity) {
            this.activity = activity;
        }
    }

    public static MemberAdapter getMemberAdapter(FeedGroupSettingExpelMemberActivity activity) {
        return activity.memberAdapter;
    }

    public final void loadMembers() {
        api.getFeedGroupUsers(TAG, feedGroup.feedGroupId, 1,
                new ExpelMemberHandler(this) {
                    @Override
                    public void onResponse(Object response) {
                        String result = (String) response;
                        // The task receives the handler itself, not the activity, and processes
                        // the response off the main thread.
                        ExpelMemberTask loadingTask = new ExpelMemberTask(this, result);
                        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks
                        // instead of queuing behind them on the serial executor.
                        loadTask = loadingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed load leaves the current lists unchanged.
                        Toast.makeText(FeedGroupSettingExpelMemberActivity.this, getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.organization_user_item_profile_container:
                // Both buttons carry the row's FeedGroupUserInfo as their tag, set in
                // MemberAdapter.getView; profile clicks arrive here through MemberAdapter.onClick.
                FeedGroupUserInfo data = (FeedGroupUserInfo) v.getTag();
                UserProfileActivity.launchFromApplication(feedGroup.teamId, data.userId);
                break;
            case R.id.organization_user_item_ban:
                FeedGroupUserInfo item = (FeedGroupUserInfo) v.getTag();
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setMessage(R.string.dialog_group_expel_member);
                builder.setPositiveButton(R.string.dialog_yes, new FeedGroupSettingExpelMemberActivity$ExpelClickListener(this, item));
                builder.setNegativeButton(R.string.dialog_no, null);
                builder.show();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_view);
        api = FeedApi.instance;
        userDao = EstDatabase.getInstance();
        memberList = (ListView) findViewById(R.id.userList);
        searchContainer = (LinearLayout) findViewById(R.id.searchUserList_container);
        searchList = (ListView) findViewById(R.id.searchUserList);
        loadingView = (LinearLayout) findViewById(R.id.loading_progress);
        feedGroup = (FeedGroupInfo) getIntent().getParcelableExtra("FeedGroupInfo");
        // The lists are created before the adapters, so each adapter wraps the instance that later
        // edits change.
        members = new ArrayList<>();
        searchResults = new ArrayList<>();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        actionBarHelper = getActionBarHelper();
        actionBarHelper.setDisplayHomeAsUpEnabled(true);
        actionBarHelper.setTitle(getString(R.string.expel_board_user));
        actionBarHelper.setSubtitle(feedGroup.groupName);

        memberAdapter = new MemberAdapter(members);
        memberAdapter.clickListener = this;
        memberList.setAdapter(memberAdapter);
        memberList.addFooterView(new View(this));
        memberList.setVisibility(View.VISIBLE);

        searchAdapter = new MemberAdapter(searchResults);
        searchAdapter.clickListener = this;
        searchList.setAdapter(searchAdapter);
        searchList.addFooterView(new View(this));

        // Called last, after the adapters exist, since its results are applied to them.
        loadMembers();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.expel_group_member, menu);
        searchMenuItem = menu.findItem(R.id.action_search_group_member);
        searchView = (TeamUPSearchView) searchMenuItem.getActionView();
        // getActionView returns null when the item has no action view; then no query listener is
        // set and filtering never runs.
        if (searchView != null) {
            searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchView.setQueryHintWithoutIcon(getString(R.string.search_group_member));
            searchView.setOnQueryTextListener(searchQueryListener);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests sent under TAG, including those from ExpelClickListener.
        api.cancelRequests(TAG);
        // cancel(true) may interrupt the task's thread, and a cancelled AsyncTask does not run
        // onPostExecute.
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);
    }

    /**
     * Used twice, once over members and once over searchResults. It applies highlightText to names
     * and passes clicks on the profile area on to clickListener.
     */
    public class MemberAdapter extends BaseAdapter implements View.OnClickListener {
        public ArrayList<FeedGroupUserInfo> items;
        public String highlightText;
        public View.OnClickListener clickListener;

        public MemberAdapter(ArrayList<FeedGroupUserInfo> items) {
            this.items = items;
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
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Rows themselves are not clickable; only the profile area and the ban button inside
            // each row respond.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(FeedGroupSettingExpelMemberActivity.this);
                convertView = inflater.inflate(R.layout.organization_user_item, null);
                // The bookmark view is hidden once, when the row is first inflated, and recycled
                // rows keep it hidden.
                holder = new UserViewHolder(convertView);
                holder.bookmarkView.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (UserViewHolder) convertView.getTag();
            }

            FeedGroupUserInfo data = items.get(position);

            if (TextUtils.isEmpty(data.userInfo.profileImage)) {
                // Without a profile image, an empty URL is passed, leaving the default thumbnail.
                holder.profileImageView.loadProfileImage("", R.drawable.colleague_thumb_default);
            } else {
                String profileUrl = data.userInfo.getProfileImageUrl(400);
                holder.profileImageView.loadProfileImage(profileUrl,
                        R.drawable.colleague_thumb_default);
            }
            // Tags and listeners are set on every bind because rows are recycled across positions.
            holder.profileClickArea.setTag(data);
            holder.profileClickArea.setOnClickListener(this);

            if (TextUtils.isEmpty(highlightText)) {
                holder.nameView.setText(data.userInfo.name);
            } else {
                holder.nameView.setText(ViewUtils.highlight(FeedGroupSettingExpelMemberActivity.this, data.userInfo.name, highlightText));
            }
            holder.positionView.setText(data.userInfo.getPositionLabel());
            holder.displayStatusView.setText(data.userInfo.displayStatus);
            DepartmentInfo department = data.userInfo.department;
            if (department != null) {
                holder.departmentView.setText(department.name);
            } else {
                // Cleared explicitly so that a recycled row does not keep a previous member's
                // department.
                holder.departmentView.setText("");
            }
            holder.banButton.setTag(data);
            holder.banButton.setVisibility(View.VISIBLE);
            // The ban button goes straight to the activity, while the profile area goes through
            // this adapter's onClick.
            holder.banButton.setOnClickListener(FeedGroupSettingExpelMemberActivity.this);
            holder.banButton.setVisibility(View.VISIBLE);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // With no clickListener set, profile clicks are ignored.
            if (clickListener != null)
                clickListener.onClick(v);
        }
    }

    public final void fillUserDetails(ArrayList<FeedGroupUserInfo> users) {
        // Null or empty input is left untouched and unsorted.
        if (users != null && !users.isEmpty()) {
            for (FeedGroupUserInfo item : users) {
                // Each entry's userInfo is replaced by the record from userDao, looked up by the
                // group's team id and the member's user id, and then given a department and
                // display status.
                UserInfo user = userDao.getUser(feedGroup.teamId, item.userId);
                item.userInfo = user;
                DepartmentInfo department = userDao.getDepartment(feedGroup.teamId, user.createdAt);
                item.userInfo.department = department;
                item.userInfo.displayStatus = userDao.getDisplayStatus(feedGroup.teamId);
            }
            // Sorted in place, so the caller's list comes back ordered.
            Collections.sort(users, new FeedGroupUserInfoComparator());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; this screen has no fragments to pop.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
