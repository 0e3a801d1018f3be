/*
 * Action for the confirmation dialog's yes button; it holds the screen and the chosen member. On
 * click it sends api.getFeedGroupUser for this group and that user, and ExpelSuccessListener or
 * ExpelErrorListener receives the answer.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.view.View;

import com.dorvira.teamup.data.model.FeedGroupUserInfo;

/// 소모임 멤버 추방

public class FeedGroupSettingExpelMemberActivity$ExpelClickListener implements View.OnClickListener {
    public final FeedGroupSettingExpelMemberActivity activity;
    public final FeedGroupUserInfo info;

    public FeedGroupSettingExpelMemberActivity$ExpelClickListener(FeedGroupSettingExpelMemberActivity activity, FeedGroupUserInfo item) {
        this.activity = activity;
        this.info = item;
    }

    @Override
    public void onClick(View v) {
        // The request is tagged with the activity's TAG, the same tag its onDestroy passes to
        // cancelRequests.
        activity.api.getFeedGroupUser(FeedGroupSettingExpelMemberActivity.TAG, activity.feedGroup.feedGroupId, info.userId, new FeedGroupSettingExpelMemberActivity$ExpelClickListener$ExpelSuccessListener(this), new FeedGroupSettingExpelMemberActivity$ExpelClickListener$ExpelErrorListener(this));
    }
}
