/*
 * Handles a tap on a selected-admin header chip: the tapped view's tag is the user id, which keys
 * both the header-view map and the selected-user collection, so the chip is taken out of the
 * header and the id out of both before the member and search lists redraw.
 */
package unnamed;

import android.view.View;

import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingSelectAdminActivity;

public class AdminRemoveClickListener implements View.OnClickListener {
    public final FeedGroupSettingSelectAdminActivity activity;

    public AdminRemoveClickListener(FeedGroupSettingSelectAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String id = (String) v.getTag();
        // The header view is fetched before its map entry is removed on the next step; swapping
        // the two would give removeHeaderItem no view.
        activity.removeHeaderItem(activity.headerViews.get(id));
        activity.headerViews.remove(id);
        activity.selectedUsers.remove(id);
        activity.memberAdapter.notifyDataSetChanged();
        activity.searchAdapter.notifyDataSetChanged();
    }
}
