/*
 * Covers the app's smaller flows under Robolectric: login edges, the upgrade step at start, the
 * tutorial balloon, the assist key, shares and deep links from other apps, web pages for teams,
 * and the team picker. Each test walks the screens by hand: it makes a click or picks a menu item,
 * takes the next started intent, checks its target class and builds that activity from it. Server
 * state is read or changed through helpers of ChatJobsTest and FeedJobsTest. showTab settles the
 * pager after a tab press, and submitForm posts a web form the way the page would.
 */
package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.feedgroup.create.CreateFeedGroupActivity;
import com.dorvira.teamup.ui.login.LoginActivity;
import com.dorvira.teamup.ui.login.MakeTeamHomeActivity;
import com.dorvira.teamup.ui.main.BalloonActivity;
import com.dorvira.teamup.ui.main.HomeKeyConsumeActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.post.PostFeedActivity;
import com.dorvira.teamup.ui.select.team.SelectTeamActivity;
import com.dorvira.teamup.ui.share.ShareActivity;
import com.dorvira.teamup.ui.share.ShareRoomFragment;
import com.dorvira.teamup.ui.splash.SplashActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;
import com.dorvira.teamup.ui.web.WebPageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.EstDatabase;
import unnamed.FeedGroupListFragment;
import unnamed.TokenStorage;
import unnamed.UpdateManager;

/** The smaller jobs: account edges, start-up steps, tutorial, assist key, shares, links, web pages, pickers. */
public class MiscJobsTest extends AppTest {
    /** Job 3: the login screen's find-password link, confirmed, opens the find-password page. */
    @Test
    public void findPasswordOpensItsPage() {
        LoginActivity login = launchToLogin();
        // The link asks for confirmation first; its positive button is pressed on the next line.
        login.findViewById(R.id.login_find_password).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed link starts a view intent rather than a screen of the app, so only its
        // action and data are checked.
        Intent page = waitForStart();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(app().getString(R.string.find_password_url), page.getDataString());
    }

    /** Job 5: frank, in no approved team, is offered to make one; the team page makes it on the server. */
    @Test
    public void userWithoutTeamMakesOne() {
        LoginActivity login = launchToLogin();
        // frank belongs to no approved team, so login leads to the make-team screen instead of the
        // main screen.
        logIn(login, "frank", "frank-pass");
        Intent next = waitForStart();
        assertEquals(MakeTeamHomeActivity.class.getName(), next.getComponent().getClassName());
        MakeTeamHomeActivity home = Robolectric.buildActivity(MakeTeamHomeActivity.class, next).setup().get();
        home.findViewById(R.id.login_make_team).performClick();
        Intent web = waitForStart();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, web).setup().get();
        // The page loads the make-team URL with the current access token appended as a query
        // parameter.
        assertEquals(app().getString(R.string.make_team_url) + "/new?token=" + TokenStorage.INSTANCE.getAccessToken(),
                shadowOf(page.webView).getLastLoadedUrl());
        // Under Robolectric the web view loads nothing, so the form is posted directly with the
        // page's token, creating the team on the server.
        submitForm("team/new", "name=Frank+Works");
        // Passing the complete URL to the client's override hook ends the flow, and the app
        // restarts at the splash screen.
        page.webClient.shouldOverrideUrlLoading(page.webView, app().getString(R.string.make_team_url) + "/complete");
        Intent restart = waitForStart();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Reading the team list as frank and finding the new team shows the post reached the
        // server.
        assertTrue(ChatJobsTest.call("frank", "frank-pass", "GET", "v1/teams", null).contains("Frank Works"));
    }

    /** Job 7: an app upgraded from an old version runs the team update at start, then saves its version. */
    @Test
    public void upgradeStepsRunAtStart() {
        // Logging in first leaves a session, so the later start from the launcher goes on to the
        // main screen.
        logInToMain("alice", "alice-pass");
        // what an old install left: its version and a team the server no longer lists
        SharedPreferences update = app().getSharedPreferences("update_manager", 0);
        // commit writes synchronously, so the old version is stored before init runs below.
        update.edit().putLong("last_app_version", 279).commit();
        ContentValues stale = new ContentValues();
        stale.put("idx", 99);
        stale.put("name", "Closed Team");
        // A team row that the server does not list is put straight into the local table, and the
        // start is expected to drop it.
        EstDatabase.getInstance().getSqlDatabase().insert("TeamInfo", null, stale);
        // init is called only after the stored version and the extra row are both in place.
        UpdateManager.INSTANCE.init(app());

        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        Intent next = waitForStart();
        assertEquals(MainViewActivity.class.getName(), next.getComponent().getClassName());
        // After the start, the saved version reads 391 and no local team has index 99 any more.
        assertEquals(391, update.getLong("last_app_version", 0));
        assertTrue(EstDatabase.getInstance().getTeams().stream().noneMatch(t -> t.index == 99));
    }

    /** Job 9: the group tab shows the tutorial balloon once; closed, it stays away. */
    @Test
    public void tutorialBalloonShowsOnce() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // The first settling on the group tab starts the balloon screen, which showTab returns.
        Intent balloon = showTab(main, 0);
        assertNotNull(balloon);
        assertEquals(BalloonActivity.class.getName(), balloon.getComponent().getClassName());
        BalloonActivity tip = Robolectric.buildActivity(BalloonActivity.class, balloon).setup().get();
        // The close text finishes the balloon screen.
        tip.findViewById(R.id.balloon_close_text_view).performClick();
        assertTrue(tip.isFinishing());
        // Moving to tab 1 and back to tab 0 checks that settling on the group tab starts nothing
        // once the balloon was closed.
        showTab(main, 1);
        assertEquals(null, showTab(main, 0));
    }

    /** Job 10: the assist key, with no screen of the app open, opens the colleague tab with its search. */
    @Test
    public void assistKeyOpensColleagueSearch() {
        // The whole sign-in path runs first, splash then login then permission, so a session
        // exists before the assist key arrives.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, waitForStart()).setup();
        logIn(login.get(), "alice", "alice-pass");
        ActivityController<PermissionActivity> permission = Robolectric.buildActivity(PermissionActivity.class, waitForStart()).setup();
        permission.get().findViewById(R.id.btn_permission_ok).performClick();
        waitForStart();
        // All three screens are paused, stopped and destroyed, so no screen of the app remains
        // open.
        for (ActivityController<?> screen : List.of(splash, login, permission)) screen.pause().stop().destroy();

        // An assist intent to the home-key screen forwards to splash, which then opens the main
        // screen.
        Robolectric.buildActivity(HomeKeyConsumeActivity.class, new Intent(Intent.ACTION_ASSIST)).setup();
        Intent start = waitForStart();
        assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, start).setup();
        Intent next = waitForStart();
        assertEquals(MainViewActivity.class.getName(), next.getComponent().getClassName());
        MainViewActivity main = Robolectric.buildActivity(MainViewActivity.class, next).setup().get();
        // The colleague fragment's search item must end up expanded, with the pager resting on
        // index 3.
        waitUntil(() -> main.colleagueFragment.searchMenuItem != null && main.colleagueFragment.searchMenuItem.isActionViewExpanded());
        assertEquals(3, main.pager.getCurrentItem());
    }

    /** Job 64: a text shared from another app goes, through the share screen, into a feed of the chosen group. */
    @Test
    public void sharedTextIsPostedToAGroup() throws Exception {
        logInToMain("alice", "alice-pass");
        // The share intent is aimed at the splash class, with plain text in EXTRA_TEXT.
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Seen on the web")
                .setClass(app(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, send).setup();
        Intent next = waitForStart();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        FeedGroupListFragment groups = share.feedAdapter;
        // at keeps the group and child positions found inside the lambda, since a lambda cannot
        // assign a local variable.
        int[] at = new int[2];
        waitUntil(() -> {
            if (groups.treeAdapter == null) return false;
            // Scans every child of every group in the tree adapter for the group named
            // Development, skipping null children.
            for (int g = 0; g < groups.treeAdapter.getGroupCount(); g++)
                for (int c = 0; c < groups.treeAdapter.getChildrenCount(g); c++)
                    if (groups.treeAdapter.getChild(g, c) != null && "Development".equals(groups.treeAdapter.getChild(g, c).groupName)) {
                        at[0] = g;
                        at[1] = c;
                        return true;
                    }
            return false;
        });
        // Calls the fragment's child-click handler directly with the found positions instead of
        // clicking a row.
        groups.onChildClick(null, null, at[0], at[1], 0);
        Intent post = waitForStart();
        assertEquals(PostFeedActivity.class.getName(), post.getComponent().getClassName());
        PostFeedActivity editor = Robolectric.buildActivity(PostFeedActivity.class, post).setup().visible().get();
        // The shared text must reach the editor's content field before the post menu item is
        // pressed.
        waitUntil(() -> editor.contentEdit.getText().toString().contains("Seen on the web"));
        shadowOf(editor).clickMenuItem(R.id.action_feed_post_btn);
        // Waiting for the editor to finish lets the post complete before the server's feed list
        // for group 101 is read.
        waitUntil(editor::isFinishing);
        assertTrue(FeedJobsTest.serverGet("v3/feeds/20/0?group=101").contains("Seen on the web"));
    }

    /** Job 64: a text shared from another app goes, through the share screen's room tab, into the chosen room. */
    @Test
    public void sharedTextIsSentToARoom() {
        // The room is made on the server as alice, with the users list [2].
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        logInToMain("alice", "alice-pass");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Seen in the news")
                .setClass(app(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, send).setup();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, waitForStart()).setup().get();
        share.roomTab.performClick();
        ShareRoomFragment rooms = (ShareRoomFragment) share.roomFragment;
        int[] at = new int[1];
        // The assignment inside the condition records the room's position among the loaded rooms;
        // indexOf gives -1 until the list holds it, so the wait continues.
        waitUntil(() -> rooms.roomAdapter.rooms != null && (at[0] = rooms.roomAdapter.rooms.stream().map(r -> r.roomId).toList().indexOf(room)) >= 0);
        // A long click on the row built for that position picks the room; the bottom button then
        // sends the share there.
        rooms.roomAdapter.getView(at[0], null, rooms.roomListView).performLongClick();
        share.bottomBtn.performClick();
        Intent open = waitForStart();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        Robolectric.buildActivity(ChatActivity.class, open).setup();
        // Polling the room's messages as bob, the other member, checks that the shared text landed
        // on the server.
        waitUntil(() -> ChatJobsTest.call("bob", "bob-pass", "GET", "v3/messages/" + room + "/20/0", null).contains("Seen in the news"));
    }

    /** Job 64: a photo shared without storage permission asks for it; cancelling closes the launcher. */
    @Test
    public void sharedPhotoWithoutStorageClosesOnCancel() {
        logInToMain("alice", "alice-pass");
        // With storage denied, a shared photo makes the splash ask for the permission instead of
        // going on.
        shadowOf(app()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse("content://media/1"))
                .setClass(app(), SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, send).setup().get();
        // Idling lets the splash raise its permission dialog, whose negative button is pressed
        // next.
        idle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling after the cancel lets it take effect, and the splash must then be finishing.
        idle();
        assertTrue(splash.isFinishing());
    }

    /** Job 65: a link naming a colleague's account opens a 1:1 chat with them, made on the server. */
    @Test
    public void deepLinkOpensChatWithColleague() {
        logInToMain("alice", "alice-pass");
        // The link names bob's account and team 1 under the app's scheme, and the splash resolves
        // it to a chat screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("teamup-sampleteamup://chat?account=bob&team=1"))
                .setClass(app(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent open = waitForStart();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        // The room arrives as a parcelable extra under the chat screen's key.
        RoomInfo room = open.getParcelableExtra(ChatActivity.roomInfoClassName);
        // Reading the room as bob and finding user 1 in its users shows the room was made on the
        // server.
        assertTrue(ChatJobsTest.call("bob", "bob-pass", "GET", "v3/room/" + room.roomId, null).contains("\"users\":[1]"));
        assertFalse(Robolectric.buildActivity(ChatActivity.class, open).setup().get().isFinishing());
    }

    /** Job 66: the team's invite page, opened from its timeline, brings bob back into the team. */
    @Test
    public void invitePageAddsMember() {
        logInToMain("alice", "alice-pass");
        // The team with index 2 comes from the local database filled during login.
        TeamInfo side = EstDatabase.getInstance().getTeam(2);
        TimeLineTeamMainActivity timeline = Robolectric.buildActivity(TimeLineTeamMainActivity.class,
                new Intent(app(), TimeLineTeamMainActivity.class).putExtra("TeamInfo", side)).setup().get();
        timeline.findViewById(R.id.timeline_header_team_invite).performClick();
        Intent web = waitForStart();
        assertEquals(WebPageActivity.class.getName(), web.getComponent().getClassName());
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, web).setup().get();
        // The invite page's URL carries the team index and the current access token.
        assertEquals(app().getString(R.string.make_team_url) + "/invite/2?token=" + TokenStorage.INSTANCE.getAccessToken(),
                shadowOf(page.webView).getLastLoadedUrl());
        // The form is posted directly, naming bob's login, as the page would send it.
        submitForm("team/invite/2", "login=bob");
        page.webClient.shouldOverrideUrlLoading(page.webView, app().getString(R.string.make_team_url) + "/complete");
        // Here the complete URL finishes the page itself, unlike the make-team flow, which
        // restarts at splash.
        assertTrue(page.isFinishing());
        assertTrue(ChatJobsTest.call("bob", "bob-pass", "GET", "v1/teams", null).contains("Side Project"));
    }

    /** Job 67: the team picker of the main screen's new-group item opens the group maker for the picked team. */
    @Test
    public void teamPickerOpensGroupMakerForTeam() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // The new-group menu item opens the team picker first.
        shadowOf(main).clickMenuItem(R.id.action_create_groupfeed);
        Intent next = waitForStart();
        assertEquals(SelectTeamActivity.class.getName(), next.getComponent().getClassName());
        SelectTeamActivity select = Robolectric.buildActivity(SelectTeamActivity.class, next).setup().get();
        int[] side = new int[1];
        // The wait lasts until row gives a non-negative position for the named team.
        waitUntil(() -> (side[0] = ChatJobsTest.row(select.teamListView, "Side Project")) >= 0);
        select.teamListView.performItemClick(null, side[0], 0);
        Intent make = waitForStart();
        assertEquals(CreateFeedGroupActivity.class.getName(), make.getComponent().getClassName());
        // The picked team's index, 2, reaches the group maker as its TeamInfo extra.
        assertEquals(2, ((TeamInfo) make.getParcelableExtra("TeamInfo")).index);
        assertFalse(Robolectric.buildActivity(CreateFeedGroupActivity.class, make).setup().get().isFinishing());
    }

    /** Presses the main screen's tab and lets the pager settle; returns the screen that settling started, if any. */
    private static Intent showTab(MainViewActivity main, int tab) {
        main.tabs.getTabsContainer().getChildAt(tab).performClick();
        // Forty passes of 50 ms give the pager two seconds of looper time, with computeScroll
        // driving its scroll on each pass.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.pager.computeScroll();
        }
        // Only the next started intent is taken, which is null when settling started nothing.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Sends the open page's form as the web view sends it: with the access token the page carries. */
    private static void submitForm(String path, String fields) {
        try {
            // The access token goes first among the form fields, followed by the given fields.
            ChatJobsTest.http("POST", path, null, "application/x-www-form-urlencoded",
                    "token=" + TokenStorage.INSTANCE.getAccessToken() + "&" + fields);
        } catch (Exception e) {
            // Checked exceptions are wrapped, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
