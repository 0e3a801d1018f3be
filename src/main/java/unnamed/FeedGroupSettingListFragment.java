/*
 * Turns one feed group's arguments into a list of setting rows and sends each tapped row to its
 * screen or fragment. Each row is a pair of a label and an action code: onActivityCreated builds
 * the pairs in display order, TimelineSettingAdapter shows them, and onItemClick reads the code
 * back from the tapped item. The host must be FeedGroupSettingMainActivity. The fragment casts to
 * it to set the action bar, swap fragments and finish after leaving, and it registers as the
 * host's back handler between onResume and onPause.
 */
package unnamed;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.dorvira.teamup.data.model.FeedGroupExitCondition;
import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feedgroup.create.CreateFeedGroupActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingAlertActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingExpelMemberActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMainActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMemberListActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingPushAlertFragment;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingSelectAdminActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The first page of a feed group's settings (arguments "FeedGroupInfo" and "NotiMenu"), hosted by
 * FeedGroupSettingMainActivity. Every member sees the member list and their own notification
 * settings, the invite picker (unless the group lets only admins invite) and leaving; the group's
 * admin (memberType 2) also gets the board settings. With NotiMenu only the notification rows are
 * listed. A row opens its screen, or its fragment in the same container.
 */
public class FeedGroupSettingListFragment extends Fragment implements AdapterView.OnItemClickListener,
        MainViewActivity.ExitCheck {
    /**
     * Action codes, kept as the second value of each row pair. onItemClick switches on them, so
     * they only need to differ from one another. BOARD_ALERT, WRITE_AUTHORIZATION and
     * DELETE_AUTHORIZATION have no case of their own and reach the default branch.
     */
    private static final int MEMBER_LIST = 1;
    private static final int ALERT = 2;
    private static final int EDIT_BOARD = 3;
    private static final int BOARD_ALERT = 4;
    private static final int WRITE_AUTHORIZATION = 5;
    private static final int DELETE_AUTHORIZATION = 6;
    private static final int INVITE = 7;
    private static final int EXPEL = 8;
    private static final int SELECT_ADMIN = 9;
    private static final int LEAVE = 10;
    private static final int INVITE_MEMBERS = 11;
    /** The mode of CreateFeedGroupActivity that edits the name and cover of a group. */
    private static final int MODE_GROUP_RENAME = 2;

    /**
     * Tags the requests made when leaving.
     */
    private static final String TAG = FeedGroupSettingListFragment.class.getSimpleName();

    /**
     * Passed on as it is, under "FeedGroupInfo", to every screen and fragment this page opens.
     */
    private FeedGroupInfo feedGroup;
    /**
     * When true, only the notification rows are built.
     */
    private boolean notiMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments must be set before the fragment is created. The group is used without a
        // null check from onActivityCreated on.
        feedGroup = getArguments().getParcelable("FeedGroupInfo");
        notiMenu = getArguments().getBoolean("NotiMenu", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.timeline_setting_main_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails in any other host.
        FeedGroupSettingMainActivity host = (FeedGroupSettingMainActivity) getActivity();
        ActionBarHelper actionBar = host.getActionBarHelper();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(notiMenu ? R.string.setting_alert : R.string.setting_environment));
        actionBar.setSubtitle(feedGroup.groupName);

        boolean admin = feedGroup.memberType == 2;
        // Rows appear in the order they are added. Example: a member whose memberType is not 2, in
        // a group whose invite is not 2, gets member list, alert, invite members and leave. With
        // NotiMenu that member gets only alert, and an admin gets alert and board alert.
        ArrayList<Pair<String, Integer>> rows = new ArrayList<>();
        if (!notiMenu) rows.add(new Pair<>(getString(R.string.member_list), MEMBER_LIST));
        rows.add(new Pair<>(getString(R.string.setting_alert), ALERT));
        if (admin) {
            rows.add(new Pair<>(getString(R.string.setting_board_alert), BOARD_ALERT));
            if (!notiMenu) {
                rows.add(new Pair<>(getString(R.string.change_groupfeed_cover_and_name), EDIT_BOARD));
                rows.add(new Pair<>(getString(R.string.setting_write_authorization), WRITE_AUTHORIZATION));
                rows.add(new Pair<>(getString(R.string.setting_delete_authorization), DELETE_AUTHORIZATION));
                rows.add(new Pair<>(getString(R.string.setting_feed_invite), INVITE));
                rows.add(new Pair<>(getString(R.string.expel_board_user), EXPEL));
                rows.add(new Pair<>(getString(R.string.select_admin), SELECT_ADMIN));
            }
        }
        // the group's invite policy: 2 lets only its admins invite
        if (!notiMenu && (admin || feedGroup.invite != 2)) rows.add(new Pair<>(getString(R.string.invite_member), INVITE_MEMBERS));
        if (!notiMenu) rows.add(new Pair<>(getString(R.string.leave_board), LEAVE));
        // onCreateView has already returned the inflated layout, so getView is set here.
        ListView listView = getView().findViewById(R.id.timeline_setting_listView);
        listView.setAdapter(new TimelineSettingAdapter(getActivity(), rows));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FeedGroupSettingMainActivity host = (FeedGroupSettingMainActivity) getActivity();
        // The adapter must return the row pairs as its items; the code in second picks the branch.
        int action = ((Pair<String, Integer>) parent.getItemAtPosition(position)).second;
        switch (action) {
            case MEMBER_LIST:
                startActivity(intentFor(FeedGroupSettingMemberListActivity.class));
                break;
            case ALERT:
                startActivity(intentFor(FeedGroupSettingAlertActivity.class));
                break;
            case EDIT_BOARD:
                startActivity(intentFor(CreateFeedGroupActivity.class).putExtra("Mode", MODE_GROUP_RENAME));
                break;
            case EXPEL:
                startActivity(intentFor(FeedGroupSettingExpelMemberActivity.class));
                break;
            case SELECT_ADMIN:
                startActivity(intentFor(FeedGroupSettingSelectAdminActivity.class));
                break;
            case INVITE:
                // The invite policy page replaces this one in the host's container, under the tag
                // "SETTING_INVITE".
                host.replaceFragment(FeedGroupSettingInviteFragment.Companion.newInstance(feedGroup), "SETTING_INVITE");
                break;
            case LEAVE:
                leave(host);
                break;
            case INVITE_MEMBERS:
                startActivity(intentFor(SelectUserActivity.class).putExtra("Mode", SelectUserActivity.MODE_INVITE_FEED));
                break;
            // Only the three codes without a case of their own land here.
            default:
                // The board alert and the two authorization pages are modes 3, 1 and 2 of the
                // radio settings fragment.
                int mode = action == BOARD_ALERT ? 3 : (action == WRITE_AUTHORIZATION ? 1 : 2);
                Fragment fragment = new FeedGroupSettingPushAlertFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("FeedGroupInfo", feedGroup);
                bundle.putInt("mode", mode);
                fragment.setArguments(bundle);
                // Example: DELETE_AUTHORIZATION is neither BOARD_ALERT nor WRITE_AUTHORIZATION, so
                // it gets mode 2 and the tag "SETTING_MODE_2".
                host.replaceFragment(fragment, "SETTING_MODE_" + mode);
                break;
        }
    }

    /**
     * Asks the server what leaving takes: the only manager names another first (the admin picker
     * in exit mode, which leaves once saved); anyone else confirms, leaves, and the group's screens
     * close.
     */
    private void leave(FeedGroupSettingMainActivity host) {
        FeedApi api = FeedApi.instance;
        // This first request only asks what leaving needs; nothing is left until the user
        // confirms.
        api.prepareFeedGroupUser(TAG, feedGroup.feedGroupId, response -> {
            FeedGroupExitCondition condition;
            try {
                condition = ResourceUtils.parse(response, FeedGroupExitCondition.class);
            } catch (IOException e) {
                condition = new FeedGroupExitCondition();
            }
            // When an admin is needed, the exit goes to the admin picker and no dialog is shown.
            if (condition.needAdmin == 1) {
                startActivity(intentFor(FeedGroupSettingSelectAdminActivity.class).putExtra("ExitMode", true));
                return;
            }
            AlertDialogBuilder confirm = new AlertDialogBuilder(host);
            confirm.setMessage(R.string.dialog_leave_board);
            // The leave request is sent only from the Yes button; No just closes the dialog.
            confirm.setPositiveButton(R.string.dialog_yes, v -> api.getFeedGroupUser(TAG, feedGroup.feedGroupId, -1L, left -> {
                // After a successful leave, the group's id is stored as deleted. The group
                // timeline is then closed if one is open, and finally this settings screen
                // finishes.
                AppPreferences.getInstance().setDeletedBoardSeq(feedGroup.feedGroupId);
                if (TimeLineGroupMainActivity.activeInstance != null) TimeLineGroupMainActivity.activeInstance.finish();
                host.finish();
            }, error -> Toast.makeText(host, R.string.occur_error, Toast.LENGTH_SHORT).show()));
            confirm.setNegativeButton(R.string.dialog_no, null);
            confirm.show();
        }, error -> Toast.makeText(host, R.string.occur_error, Toast.LENGTH_SHORT).show());
    }

    /**
     * Every screen opened from this page gets the group under "FeedGroupInfo". Callers add their
     * own extras, such as "Mode" or "ExitMode".
     */
    private Intent intentFor(Class<?> screen) {
        return new Intent(getActivity(), screen).putExtra("FeedGroupInfo", feedGroup);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host lets back through only when a registered handler allows it; this page always
        // does, so back from it closes the settings.
        ((FeedGroupSettingMainActivity) getActivity()).registerBackHandler(this);
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume, so the host holds this page as a back handler
        // only while it is resumed.
        super.onPause();
        ((FeedGroupSettingMainActivity) getActivity()).unregisterBackHandler(this);
    }

    @Override
    public boolean isBackHandled() {
        return true;
    }
}
