/*
 * Volley success callback for the member request sent by ExpelClickListener. When searchList
 * reports VISIBLE, it drops the member with the listener's userId from the search results; it then
 * does the same for the full member list. It refreshes the matching adapters, confirms with a
 * toast and calls loadMembers so that the list is fetched again from the server.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.dorvira.teamup.data.model.FeedGroupUserInfo;
import com.dorvira.teamup.hshi.R;

import java.util.Iterator;

public class FeedGroupSettingExpelMemberActivity$ExpelClickListener$ExpelSuccessListener implements Response.Listener {
    public final FeedGroupSettingExpelMemberActivity$ExpelClickListener this$0;

    public FeedGroupSettingExpelMemberActivity$ExpelClickListener$ExpelSuccessListener(FeedGroupSettingExpelMemberActivity$ExpelClickListener this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onResponse(Object obj) {
        String result = (String) obj;
        if (this$0.activity.searchList.getVisibility() == View.VISIBLE) {
            Iterator<FeedGroupUserInfo> iterator = this$0.activity.searchResults.iterator();
            while (iterator.hasNext()) {
                FeedGroupUserInfo member = iterator.next();
                if (member.userId == this$0.info.userId) {
                    // The loop breaks right after removing through the list rather than the
                    // iterator, because calling next() again would throw
                    // ConcurrentModificationException. Only the first matching entry is removed.
                    this$0.activity.searchResults.remove(member);
                    this$0.activity.searchAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        Iterator<FeedGroupUserInfo> iterator = this$0.activity.members.iterator();
        while (iterator.hasNext()) {
            FeedGroupUserInfo member = iterator.next();
            if (member.userId == this$0.info.userId) {
                this$0.activity.members.remove(member);
                // Reaches memberAdapter through the static accessor.
                FeedGroupSettingExpelMemberActivity.getMemberAdapter(this$0.activity).notifyDataSetChanged();
                break;
            }
        }
        Toast.makeText(this$0.activity, this$0.activity.getString(R.string.complete_process), Toast.LENGTH_SHORT).show();
        this$0.activity.loadMembers();
    }
}
