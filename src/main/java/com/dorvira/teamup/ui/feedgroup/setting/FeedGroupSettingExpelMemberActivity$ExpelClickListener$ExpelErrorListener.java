/*
 * Volley error callback for the member request sent by ExpelClickListener; it reports failure
 * through that listener's activity. A null error shows the no-connection message, and any other
 * error shows the generic one. Neither case changes the member lists.
 */
package com.dorvira.teamup.ui.feedgroup.setting;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvira.teamup.hshi.R;

public class FeedGroupSettingExpelMemberActivity$ExpelClickListener$ExpelErrorListener implements Response.ErrorListener {
    public final FeedGroupSettingExpelMemberActivity$ExpelClickListener clickListener;

    public FeedGroupSettingExpelMemberActivity$ExpelClickListener$ExpelErrorListener(FeedGroupSettingExpelMemberActivity$ExpelClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error == null)
            Toast.makeText(clickListener.activity, clickListener.activity.getString(R.string.network_no_connected_error), Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(clickListener.activity, clickListener.activity.getString(R.string.occur_error), Toast.LENGTH_SHORT).show();
    }
}
