/*
 * Exercises the feed-group features through the app's screens, with a small HTTP client for
 * setting up state and checking it. as gets a token for each call and hands it to call, which
 * sends the request, fails the test on any status of 300 or more, and returns the body; field
 * pulls one value out of a JSON answer. Screens are reached by building activities from the
 * intents waitForStart returns, while openHub builds the settings hub directly. rowOf, pressRow
 * and alert poll with waitUntil because lists and dialogs fill asynchronously.
 */
package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.dorvira.teamup.data.model.FeedGroupInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feedgroup.create.CreateFeedGroupActivity;
import com.dorvira.teamup.ui.feedgroup.reorder.ReorderFeedGroupActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingAlertActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingExpelMemberActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMainActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingMemberListActivity;
import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingSelectAdminActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.select.image.gallery.GalleryActivity;
import com.dorvira.teamup.ui.select.team.SelectTeamActivity;
import com.dorvira.teamup.ui.select.user.SelectUserActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import unnamed.FeedGroupListFragment;
import unnamed.FeedGroupViewHolder;

/**
 * The feed-group jobs (list, create, reorder, settings hub and leave, alerts, members, invite)
 * through the app's own screens. The server keeps its state for the class, so each test makes its
 * own group on the server first (as its creator, before logging in).
 */
public class FeedGroupJobsTest extends AppTest {

    /** Sends a call as the given user (logged in through the server's token call); returns the answer. */
    static String as(String user, String method, String path, String json) throws Exception {
        // A fresh token is fetched on every call with a password grant. The password is always the
        // user name plus "-pass", so only users set up that way can log in here.
        String token = field(call("POST", "oauth2/token", "application/x-www-form-urlencoded", "grant_type=password&username=" + user
                + "&password=" + user + "-pass&client_id=teamup-android&client_secret=teamup-android-secret", null), "access_token");
        return call(method, path, "application/json", json, token);
    }

    static String call(String method, String path, String type, String body, String token) throws Exception {
        // Every path is relative to the local test server's root.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", type);
        // The token request itself passes a null token, so it carries no Authorization header.
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // Only requests with a body switch to output. A GET passes null and sends no body.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request if it has not gone yet. Any status of 300 or more
        // fails the test with the path and the code as its message.
        assertTrue(path + " -> " + c.getResponseCode(), c.getResponseCode() < 300);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String field(String json, String key) {
        // Matches the quoted key, a colon and an optional opening quote, then captures up to the
        // next quote, comma or closing brace. For example, {"feedgroup":42} with key feedgroup
        // gives "42", and {"access_token":"abc"} gives "abc". The first match anywhere in the text
        // wins, including one inside a nested object.
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        // If the key is absent the test fails, showing the whole JSON.
        assertTrue(json, m.find());
        return m.group(1);
    }

    /** A new group of team 1 made by user with the given members; returns its id. */
    static long newGroup(String user, String name, String users) throws Exception {
        // users goes into the JSON array unquoted, so it must be a comma-separated id list or
        // empty. An empty string gives "users":[], which makes a group holding only its creator.
        return Long.parseLong(field(as(user, "POST", "v3/feedgroup/1", "{\"name\":\"" + name + "\",\"users\":[" + users + "]}"), "feedgroup"));
    }

    /** The row of the named group in the tab's tree from group position `from` on: {group, child}. */
    static int[] rowOf(FeedGroupListFragment list, String name, int from) {
        // Starts at {-1, -1} and is only overwritten on a match.
        int[] at = {-1, -1};
        waitUntil(() -> {
            // The adapter stays null until the fragment has loaded, so polling continues until
            // then.
            if (list.treeAdapter == null) return false;
            // Group positions before from are skipped. Callers pass 1 to search past position 0,
            // the section that favouriteAGroup expects a starred group to move into, and pass 0 to
            // search everything.
            for (int g = from; g < list.treeAdapter.getGroupCount(); g++)
                for (int c = 0; c < list.treeAdapter.getChildrenCount(g); c++) {
                    FeedGroupInfo info = list.treeAdapter.getChild(g, c);
                    if (info != null && name.equals(info.groupName)) {
                        at[0] = g;
                        at[1] = c;
                        return true;
                    }
                }
            return false;
        });
        return at;
    }

    /** The group as the feed-group tab holds it (what the tab hands on to the group's screens). */
    static FeedGroupInfo groupInTab(MainViewActivity main, String name) {
        int[] at = rowOf(main.groupFeedFragment, name, 1);
        return main.groupFeedFragment.treeAdapter.getChild(at[0], at[1]);
    }

    /** The settings hub the group's timeline opens (its header's setting button). */
    static FeedGroupSettingMainActivity openHub(FeedGroupInfo group) {
        // The hub is built directly with the group as its "FeedGroupInfo" extra, and idle lets its
        // posted work run before it is used.
        Intent intent = new Intent(app(), FeedGroupSettingMainActivity.class).putExtra("FeedGroupInfo", group);
        FeedGroupSettingMainActivity hub = Robolectric.buildActivity(FeedGroupSettingMainActivity.class, intent).setup().get();
        idle();
        return hub;
    }

    /** Presses the hub's (or a settings page's) row with the given text. */
    static void pressRow(ListView list, String text) {
        waitUntil(() -> list.getAdapter() != null && positionOf(list, text) >= 0);
        // The position is read again after the wait, because the lambda cannot hand it out.
        int at = positionOf(list, text);
        // A fresh row view is made for the click, with the position passed as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        idle();
    }

    static int positionOf(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Hub rows are android.util.Pair items whose first element is the label. Other item
            // types never match, and -1 means no row has the text.
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.util.Pair && text.equals(((android.util.Pair<?, ?>) item).first)) return i;
        }
        return -1;
    }

    static ListView hubList(Activity hub) {
        return hub.findViewById(R.id.timeline_setting_listView);
    }

    /** The alert the screen shows once the server has answered. */
    static AlertDialog alert() {
        // Only the latest dialog counts, and it must be an AlertDialog that is already showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void pressDialog(int which) {
        alert().getButton(which).performClick();
        idle();
    }

    /** The first view of the given type in the tree. */
    static View find(View root, Class<?> type) {
        // Searches depth-first: the root itself is checked first, then the children in index
        // order. Returns null when nothing matches.
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View hit = find(((android.view.ViewGroup) root).getChildAt(i), type);
                if (hit != null) return hit;
            }
        return null;
    }

    static String serverGet(String path) throws Exception {
        return FeedJobsTest.serverGet(path);
    }

    /** Job 29: a long press on a group flips its row; its favourite button puts it among the favourites. */
    @Test
    public void favouriteAGroup() throws Exception {
        // The group is made on the server before logging in, so the tab lists it when it first
        // loads.
        long id = newGroup("alice", "Favourite board", "");
        MainViewActivity main = logInToMain("alice", "alice-pass");
        FeedGroupListFragment list = main.groupFeedFragment;
        int[] at = rowOf(list, "Favourite board", 1);
        View row = list.treeAdapter.getChildView(at[0], at[1], false, null, list.treeView);
        // The long press needs the child's packed position, and it must return true, meaning it
        // handled the press.
        assertTrue(list.onItemLongClick(list.treeView, row, 0, ExpandableListView.getPackedPositionForChild(at[0], at[1])));
        ((FeedGroupViewHolder) row.getTag()).favoriteButton.performClick();
        // Searching from position 0 and requiring group 0 checks that the group now sits in the
        // first section.
        waitUntil(() -> rowOf(list, "Favourite board", 0)[0] == 0);
        assertTrue(serverGet("v3/feedgroups/star").contains(String.valueOf(id)));
    }

    /** Job 30: the main screen's "new board" goes through the team picker to the editor; the group is made, then gets a new name and cover. */
    @Test
    public void createAndRenameAGroup() throws Exception {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // The first pager page is selected before its create menu item is clicked.
        main.pager.setCurrentItem(0);
        shadowOf(main).clickMenuItem(R.id.action_create_groupfeed);
        Intent pick = waitForStart();
        SelectTeamActivity teams = Robolectric.buildActivity(SelectTeamActivity.class, pick).setup().get();
        waitUntil(() -> teams.teamList.size() > 0);
        // Picks the first team in the picker's list.
        teams.onItemClick(teams.teamListView, null, 0, 0);
        Intent create = waitForStart();
        assertEquals(CreateFeedGroupActivity.class.getName(), create.getComponent().getClassName());
        CreateFeedGroupActivity editor = Robolectric.buildActivity(CreateFeedGroupActivity.class, create).setup().get();
        editor.groupNameView.setText("Design");
        shadowOf(editor).clickMenuItem(R.id.action_group_rename);
        // The alert shown once the group is made is dismissed before the timeline start is
        // awaited.
        alert().dismiss();
        Intent timeline = waitForStart();
        assertEquals(TimeLineGroupMainActivity.class.getName(), timeline.getComponent().getClassName());
        // The timeline's extra key is the simple class name of FeedGroupInfo.
        FeedGroupInfo made = timeline.getParcelableExtra(FeedGroupInfo.class.getSimpleName());
        assertTrue(serverGet("v3/feedgroups/1").contains("\"Design\""));

        // The group is reloaded from the server, so the hub gets the server's full record rather
        // than only what the timeline was handed.
        made = unnamed.ResourceUtils.parse(serverGet("v3/feedgroup/" + made.feedGroupId), FeedGroupInfo.class);
        FeedGroupSettingMainActivity hub = openHub(made);
        pressRow(hubList(hub), hub.getString(R.string.change_groupfeed_cover_and_name));
        // The rename screen is the same CreateFeedGroupActivity, and it must come prefilled with
        // the current name.
        CreateFeedGroupActivity rename = Robolectric.buildActivity(CreateFeedGroupActivity.class, waitForStart()).setup().get();
        assertEquals("Design", rename.groupNameView.getText().toString());
        rename.groupNameView.setText("Design team");
        rename.coverContainer.performClick();
        ((ListView) find(alert().getWindow().getDecorView(), ListView.class)).performItemClick(null, 0, 0); // the album
        Intent gallery = waitForStart();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        // A real 8×8 PNG is written to the cache, so the editor has an actual file to upload as
        // the cover.
        File png = new File(app().getCacheDir(), "cover.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageInfo picked = new ImageInfo();
        picked.originalPath = png.getPath();
        ArrayList<ImageInfo> images = new ArrayList<>(List.of(picked));
        // The gallery never runs. Its result is delivered straight to the editor, holding the
        // picked image under "SelectedImages".
        shadowOf(rename).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SelectedImages", images));
        shadowOf(rename).clickMenuItem(R.id.action_group_rename);
        waitUntil(rename::isFinishing);
        String now = serverGet("v3/feedgroup/" + made.feedGroupId);
        // (?s) lets .* span newlines; the answer must hold the new name and a thumbnail object
        // whose path starts with "profile/C".
        assertTrue(now, now.contains("\"Design team\"") && now.matches("(?s).*\"thumbnail\":\\{[^}]*\"path\":\"profile/C.*"));
    }

    /** Job 31: the favourites' edit button opens the reorder screen; a drag and save store the new order. */
    @Test
    public void reorderFavourites() throws Exception {
        long first = newGroup("alice", "Reorder one", ""), second = newGroup("alice", "Reorder two", "");
        // Both groups are starred in the order first, second, so the drag below can be seen to
        // swap them.
        as("alice", "PUT", "v3/feedgroups/star", "{\"feedgroups\":[" + first + "," + second + "]}");
        MainViewActivity main = logInToMain("alice", "alice-pass");
        FeedGroupListFragment list = main.groupFeedFragment;
        waitUntil(() -> list.feedGroups.size() == 2);
        View header = list.treeAdapter.getGroupView(0, true, null, list.treeView);
        // The edit-order button sits on the header of group position 0.
        header.findViewById(R.id.organization_team_item_expandable_edit_order).performClick();
        Intent reorder = waitForStart();
        ActivityController<ReorderFeedGroupActivity> controller = Robolectric.buildActivity(ReorderFeedGroupActivity.class, reorder).setup();
        ReorderFeedGroupActivity screen = controller.get();
        ListView rows = screen.vGroupListview;
        // Measuring and laying out the list at a fixed 480×800 makes it create its child rows;
        // without this, getChildAt would return null.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        // The long press on row 1 picks up the second group for dragging.
        assertTrue(rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(1), 1, 1));
        View top = rows.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A move to the vertical middle of the top row, then a release there, drops the dragged
        // row in first place.
        rows.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, top.getTop() + top.getHeight() / 2f, 0));
        rows.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, top.getTop() + top.getHeight() / 2f, 0));
        // On this screen the save menu item has the id action_group_rename.
        shadowOf(screen).clickMenuItem(R.id.action_group_rename);
        waitUntil(screen::isFinishing);
        // Spaces are stripped so the server's formatting does not matter; the stored order must
        // now be second, then first.
        assertEquals("{\"feedgroups\":[" + second + "," + first + "]}", serverGet("v3/feedgroups/star").replace(" ", ""));
        // The screen's result is passed to the fragment by hand with request code 3. The
        // fragment's list must then show the new order.
        list.onActivityResult(3, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals("Reorder two", list.feedGroups.get(0).groupName);
    }

    /** Job 32: the settings hub lists a member's pages; its leave row takes the member out of the group. */
    @Test
    public void hubAndLeave() throws Exception {
        // Bob makes the group with user 1 as a member; that member is the one who leaves, and the
        // final check looks for user 1.
        long id = newGroup("bob", "Leave board", "1");
        MainViewActivity main = logInToMain("alice", "alice-pass");
        FeedGroupSettingMainActivity hub = openHub(groupInTab(main, "Leave board"));
        ListView rows = hubList(hub);
        // The first hub row a member sees must be the member list.
        assertEquals(hub.getString(R.string.member_list), ((android.util.Pair<?, ?>) rows.getAdapter().getItem(0)).first);
        pressRow(rows, hub.getString(R.string.leave_board));
        // Confirms the leave dialog, after which the hub finishes.
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(hub::isFinishing);
        // The check runs as bob, the creator, because user 1 is no longer in the group.
        assertFalse(as("bob", "GET", "v3/feedgroup/users/" + id, null).contains("\"user\":1"));
    }

    /** Job 33: the hub's alert page opens the push settings; turning new-post alerts off is saved. */
    @Test
    public void groupAlertSettings() throws Exception {
        long id = newGroup("alice", "Alert board", "2");
        MainViewActivity main = logInToMain("alice", "alice-pass");
        FeedGroupSettingMainActivity hub = openHub(groupInTab(main, "Alert board"));
        pressRow(hubList(hub), hub.getString(R.string.setting_alert));
        Intent next = waitForStart();
        FeedGroupSettingAlertActivity alerts = Robolectric.buildActivity(FeedGroupSettingAlertActivity.class, next).setup().get();
        // Clicking the first setting row shows its options in the same screen's list view.
        alerts.settingList.performItemClick(null, 0, 0);
        idle();
        ListView options = alerts.findViewById(R.id.timeline_setting_listView);
        pressRow(options, alerts.getString(R.string.alert_disable));
        // serverGet throws checked exceptions, which the lambda cannot throw, so they are wrapped.
        waitUntil(() -> {
            try {
                // Once saved, the group's alertfeed value must read 0.
                return serverGet("v3/feedgroup/" + id).contains("\"alertfeed\":0");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Job 34: the member list shows the members; the manager expels one and names another manager. */
    @Test
    public void membersExpelAndAdmins() throws Exception {
        // Alice makes the group with users 2 and 3, so the member list must count three.
        long id = newGroup("alice", "Crew board", "2,3");
        MainViewActivity main = logInToMain("alice", "alice-pass");
        FeedGroupInfo group = groupInTab(main, "Crew board");
        FeedGroupSettingMainActivity hub = openHub(group);
        pressRow(hubList(hub), hub.getString(R.string.member_list));
        FeedGroupSettingMemberListActivity members = Robolectric.buildActivity(FeedGroupSettingMemberListActivity.class, waitForStart()).setup().get();
        waitUntil(() -> members.memberList.size() == 3);

        // The hub is still open, so its rows can be pressed again to start each further page.
        pressRow(hubList(hub), hub.getString(R.string.expel_board_user));
        FeedGroupSettingExpelMemberActivity expel = Robolectric.buildActivity(FeedGroupSettingExpelMemberActivity.class, waitForStart()).setup().get();
        // The expel page must list two members.
        waitUntil(() -> expel.members.size() == 2);
        // a search that finds no one, after one that found Bob, lists no one
        expel.searchQueryListener.onQueryTextChange("Bob");
        assertEquals(1, expel.searchResults.size());
        expel.searchQueryListener.onQueryTextChange("Zed");
        assertTrue(expel.searchResults.isEmpty());
        // Clearing the query before rows are picked by index.
        expel.searchQueryListener.onQueryTextChange("");
        // Member order is not fixed, so Bob's row is found by his user id, 2.
        int bob = expel.members.get(0).userId == 2 ? 0 : 1;
        View row = expel.memberAdapter.getView(bob, null, expel.memberList);
        row.findViewById(R.id.organization_user_item_ban).performClick();
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitUntil(() -> expel.members.size() == 1);
        assertFalse(serverGet("v3/feedgroup/users/" + id).contains("\"user\":2"));

        pressRow(hubList(hub), hub.getString(R.string.select_admin));
        FeedGroupSettingSelectAdminActivity admins = Robolectric.buildActivity(FeedGroupSettingSelectAdminActivity.class, waitForStart()).setup().get();
        waitUntil(() -> admins.members.size() == 2 && admins.selectedUsers.size() == 1); // alice manages it
        // Carol's row is found by her user id, 3, for the same reason.
        int carol = admins.members.get(0).userId == 3 ? 0 : 1;
        admins.memberAdapter.getView(carol, null, admins.memberListView).findViewById(R.id.user_list_select_user_item_check_container).performClick();
        shadowOf(admins).clickMenuItem(R.id.action_select_admin);
        waitUntil(admins::isFinishing);
        String users = serverGet("v3/feedgroup/users/" + id);
        // User 3 must now be stored with membertype 2.
        assertTrue(users, users.contains("\"user\":3,\"membertype\":2"));
    }

    /** Job 35: the hub's invite row opens the colleague picker, which adds the picked to the group; the invite page sets who may invite. */
    @Test
    public void inviteMembersAndPolicy() throws Exception {
        long id = newGroup("alice", "Invite board", "2");
        MainViewActivity main = logInToMain("alice", "alice-pass");
        FeedGroupSettingMainActivity hub = openHub(groupInTab(main, "Invite board"));
        pressRow(hubList(hub), hub.getString(R.string.invite_member));
        SelectUserActivity select = Robolectric.buildActivity(SelectUserActivity.class, waitForStart()).setup().get();
        // Opens the organisation rows down to the team where Carol is listed.
        ChatJobsTest.openRow(select, "Head Office");
        ChatJobsTest.openRow(select, "Sales");
        int[] carol = new int[1];
        // The row index is stored in an array so the polling lambda can set it.
        waitUntil(() -> (carol[0] = ChatJobsTest.row(select.listView, "Carol Park")) >= 0);
        select.listView.getAdapter().getView(carol[0], null, select.listView).findViewById(R.id.user_list_select_user_item_check_container).performClick();
        shadowOf(select).clickMenuItem(R.id.action_invite_group_member);
        waitUntil(select::isFinishing);
        assertTrue(serverGet("v3/feedgroup/users/" + id).contains("\"user\":3"));

        // The invite policy shows its options in the hub's own list view, so that list is read
        // again.
        pressRow(hubList(hub), hub.getString(R.string.setting_feed_invite));
        ListView options = hubList(hub);
        // Waits for more than two rows, so that position 2 exists.
        waitUntil(() -> options.getAdapter() != null && options.getAdapter().getCount() > 2);
        // the section's second radio row: managers only
        options.getAdapter().getView(2, null, options).performClick();
        waitUntil(() -> {
            try {
                // The saved invite value must read 2.
                return serverGet("v3/feedgroup/" + id).contains("\"invite\":2");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
