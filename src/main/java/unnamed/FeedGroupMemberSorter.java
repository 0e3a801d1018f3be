/*
 * Parses a member-list JSON response on a background thread, orders the members, and shows them in
 * the member-list activity reached through the controller. doInBackground fills four bucket lists
 * and joins them into sortedMembers. onPostExecute runs on the main thread and copies that list
 * into the activity's memberList, then refreshes the adapter, progress indicator, action button
 * and title.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.dorvira.teamup.data.model.FeedGroupUserInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMemberListActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class FeedGroupMemberSorter extends AsyncTask<Void, Void, ArrayList<FeedGroupUserInfo>> {
    public final MemberListController controller;
    public final String response;
    public ArrayList<FeedGroupUserInfo> sortedMembers = new ArrayList<>();
    public ArrayList<FeedGroupUserInfo> currentUserMembers = new ArrayList<>();
    public ArrayList<FeedGroupUserInfo> managerMembers = new ArrayList<>();
    public ArrayList<FeedGroupUserInfo> normalMembers = new ArrayList<>();
    public ArrayList<FeedGroupUserInfo> inactiveMembers = new ArrayList<>();

    public FeedGroupMemberSorter(MemberListController memberListController, String str) {
        this.controller = memberListController;
        this.response = str;
    }

    // Orders the members: current user, managers, other members, inactive users last.
    @Override // android.os.AsyncTask
    public ArrayList<FeedGroupUserInfo> doInBackground(Void[] params) {
        try {
            // The 'users' value is read as a string and parsed into FeedGroupUserInfo objects. The
            // activity receives this unsorted list through setAllMembers before the members are
            // put into buckets.
            ArrayList<FeedGroupUserInfo> list = new ArrayList<>(JsonUtils.parseList(new JSONObject(this.response).getString("users"), FeedGroupUserInfo.class));
            FeedGroupSettingMemberListActivity.setAllMembers(this.controller.activity, list);
            for (FeedGroupUserInfo info : list) {
                // Inactive is tested first, so an inactive current user or manager goes with the
                // inactive members.
                if (!info.userInfo.active) {
                    this.inactiveMembers.add(info);
                } else if (info.userId == FeedGroupSettingMemberListActivity.getCurrentUser(this.controller.activity).userId) {
                    this.currentUserMembers.add(info);
                } else if (info.memberType == 2) {
                    this.managerMembers.add(info);
                } else {
                    this.normalMembers.add(info);
                }
            }
            // Each active bucket is sorted with FeedGroupUserInfoComparator before it is appended.
            // Inactive members stay in response order at the end.
            Collections.sort(this.currentUserMembers, new FeedGroupUserInfoComparator());
            this.sortedMembers.addAll(this.currentUserMembers);
            Collections.sort(this.managerMembers, new FeedGroupUserInfoComparator());
            this.sortedMembers.addAll(this.managerMembers);
            Collections.sort(this.normalMembers, new FeedGroupUserInfoComparator());
            this.sortedMembers.addAll(this.normalMembers);
            this.sortedMembers.addAll(this.inactiveMembers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.sortedMembers;
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(ArrayList<FeedGroupUserInfo> arrayList) {
        super.onPostExecute(arrayList);
        // A cancelled task or an empty result changes nothing on screen, so the old list and the
        // loading indicator stay as they were.
        if (!isCancelled() && !arrayList.isEmpty()) {
            this.controller.activity.memberList.clear();
            this.controller.activity.memberList.addAll(arrayList);
            this.controller.activity.memberAdapter.notifyDataSetChanged();
            this.controller.activity.loadingProgress.setVisibility(View.GONE);
            // The action button may be null, and it is enabled only when present.
            if (FeedGroupSettingMemberListActivity.getActionButton(this.controller.activity) != null) {
                FeedGroupSettingMemberListActivity.getActionButton(this.controller.activity).setEnabled(true);
            }
            // The title shows the new member count through the member_list_with_count format
            // string.
            this.controller.activity.getSupportActionBar().setTitle(this.controller.activity.getString(R.string.member_list_with_count, new Object[]{Integer.valueOf(this.controller.activity.memberList.size())}));
        }
    }
}
