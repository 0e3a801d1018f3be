/*
 * Drives the main screen under Robolectric after a login done through the base class, seeding
 * server data first with direct HTTP calls made as the bob account. asBob fetches a password-grant
 * token, sends the real request through call, and pulls one value from the JSON reply with field.
 * shows searches a view tree, including rows its adapters can build, for a text, and
 * waitUntilShown polls it while advancing the main looper. Tests that seed data do it before
 * logging in, so the first loads of the tabs already include it.
 */
package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.hshi.BuildConfig;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.info.AppInformationActivity;
import com.dorvira.teamup.ui.login.LoginActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.splash.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import unnamed.FeedApi;

import unnamed.EstDatabase;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The main screen after login: its tabs, drawer, badge counts and log out. */
public class MainScreenTest extends AppTest {
    @Test
    public void mainScreenOpensAfterLogin() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        assertFalse(main.isFinishing());
    }

    /** Job 8: each tab shows what the server holds for alice. */
    @Test
    public void tabsShowTheServersItems() throws Exception {
        // The reply's room field gives the new room's id, which the message post on the next line
        // puts into its path.
        long room = asBob("POST", "v3/room/1", "{\"users\":[1],\"name\":\"Lunch plans\"}", "room");
        asBob("POST", "v3/message/" + room + "/1", "{\"content\":\"Noon at the usual place\"}", "msg");
        // The notifications check at the end of this test looks for this same content, as well as
        // the timeline tab.
        asBob("POST", "v3/feed/101/1", "{\"content\":\"Release notes are ready\",\"tagusers\":[1]}", "feed");

        // Login comes only after seeding, so the tabs' first fetches already include the seeded
        // room, message and feed.
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // Development and Head Office are not seeded here, so these waits rely on data the test
        // server already holds.
        waitUntilShown(main.groupFeedFragment, "Development");
        waitUntilShown(main.chatFragment, "Lunch plans");
        waitUntilShown(main.colleagueFragment, "Head Office");
        waitUntilShown(main.feedFragment, "Release notes are ready");
        // the timeline keeps the feeds it loaded on disk, where it reads them back from next time
        waitUntil(() -> EstDatabase.getInstance().getDiskFeeds(10).stream().anyMatch(f -> f.content.contains("Release notes")));
        // The notifications load once their tab is pressed and the pager settles on it.
        main.tabs.getTabsContainer().getChildAt(4).performClick();
        // Unlike waitUntilShown, each pass here also runs computeScroll, because the pager only
        // lands on the tab at index 4 once its scroll frames run.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            main.pager.computeScroll(); // the frames that settle the pager's scroll
            return main.noticeFragment.getView() != null && shows(main.noticeFragment.getView(), "Release notes are ready");
        });
    }

    /** Job 8: the badge counts come from v3/news. */
    @Test
    public void badgesShowTheNewsCounts() throws Exception {
        long room = asBob("POST", "v3/room/1", "{\"users\":[1],\"name\":\"Badge room\"}", "room");
        asBob("POST", "v3/message/" + room + "/1", "{\"content\":\"Unread one\"}", "msg");
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // The wait passes once this badge is visible with any count other than 0, not a specific
        // number.
        TextView chatBadge = main.getTabCountView(2);
        waitUntil(() -> chatBadge.getVisibility() == View.VISIBLE && !chatBadge.getText().toString().equals("0"));
    }

    /** Job 8: a drawer entry opens the screen it names. */
    @Test
    public void drawerEntryOpensItsScreen() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.findViewById(R.id.main_nav_info).performClick();
        // The drawer click starts the info screen through an intent, which the next line checks by
        // class name.
        Intent next = waitForStart();
        assertEquals(AppInformationActivity.class.getName(), next.getComponent().getClassName());
        // Building the activity from the very intent it was started with shows it gets through
        // setup without finishing at once.
        assertFalse(Robolectric.buildActivity(AppInformationActivity.class, next).setup().get().isFinishing());
    }

    /** Job 8: at the server's version the main screen offers no update, and App info shows that version. */
    @Test
    public void noUpdateOfferAtTheServersVersion() {
        // A copy-on-write list lets the queue's listener add entries while the polling wait reads
        // the list, without extra locking.
        List<Request<?>> checks = new CopyOnWriteArrayList<>();
        // Only finished requests tagged rg1 whose URL ends in app/version are collected, so other
        // traffic on the main queue is ignored.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && "rg1".equals(request.getTag()) && request.getUrl().endsWith("app/version")) checks.add(request);
        };
        FeedApi.getInstance().mainQueue.addRequestEventListener(listener);
        MainViewActivity main = logInToMain("alice", "alice-pass");
        // Once the version check has finished, any update dialog it causes has had its chance to
        // show before the loop below inspects the dialogs.
        waitUntil(() -> !checks.isEmpty());
        // The queue comes from a shared instance, so the listener is removed to stop it collecting
        // after this test.
        FeedApi.getInstance().mainQueue.removeRequestEventListener(listener);
        // Every dialog shown so far is checked; if none was shown, the loop passes without
        // asserting anything.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(shows(dialog.getWindow().getDecorView(), app().getString(R.string.alert_app_update)));
        }
        main.findViewById(R.id.main_nav_info).performClick();
        AppInformationActivity info = Robolectric.buildActivity(AppInformationActivity.class, waitForStart()).setup().get();
        // The info screen shows the build's version name with a leading v, e.g. v plus
        // VERSION_NAME.
        assertEquals("v" + BuildConfig.VERSION_NAME, ((TextView) info.findViewById(R.id.info_version)).getText().toString());
    }

    /** Job 6: log out returns to login, and a restart asks for login again. */
    @Test
    public void logOutReturnsToLogin() {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        main.findViewById(R.id.main_nav_logout).performClick();
        // The log out click raises a confirmation; idling lets it show, so it is the latest dialog
        // when read below.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Pressing the positive button confirms log out, which restarts the app at the splash
        // screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = waitForStart();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        // Set up from that intent, the splash forwards to login because the session has ended.
        Robolectric.buildActivity(SplashActivity.class, next).setup();
        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());

        // A fresh start from the launcher intent must also land on login, showing the log out
        // outlasts the restart.
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    /**
     * Polls until the fragment has a view that shows the text, advancing the main looper 50 ms per
     * try so posted loads and callbacks run.
     */
    private static void waitUntilShown(Fragment tab, String text) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return tab.getView() != null && shows(tab.getView(), text);
        });
    }

    /** The view, or a row its list's adapter gives, holds the text. */
    private static boolean shows(View view, String text) {
        // Text matches on a substring, so a longer label that includes the text also counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            // Each row is built fresh from the adapter with no recycled view, so rows that are not
            // on screen are searched too.
            for (int i = 0; i < list.getAdapter().getCount(); i++) if (shows(list.getAdapter().getView(i, null, list), text)) return true;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Each position gets a new holder of its item type, bound directly, which covers
                // items the RecyclerView has not laid out.
                RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) view, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (shows(holder.itemView, text)) return true;
            }
        }
        // AdapterViews are skipped here because their rows were already searched through the
        // adapter; a RecyclerView is not an AdapterView, so it gets both the adapter pass and this
        // child pass.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        // Nothing in this view or below it held the text.
        return false;
    }

    /** Bob, a colleague of alice, acts on the server directly; returns the number the answer names. */
    private static long asBob(String method, String path, String json, String key) throws Exception {
        // Every call fetches a fresh token with the password grant for bob, then sends the request
        // with it as a bearer token.
        String token = field(call("POST", "oauth2/token", "application/x-www-form-urlencoded",
                "grant_type=password&username=bob&password=bob-pass&client_id=teamup-android&client_secret=teamup-android-secret", null), "access_token");
        // The value under key is parsed as a long, so the reply must carry a numeric id there,
        // e.g. the room field after the room post.
        return Long.parseLong(field(call(method, path, "application/json", json, token), key));
    }

    private static String call(String method, String path, String type, String body, String token) throws Exception {
        // All requests go to the same fixed local address and port, with the path appended.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", type);
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        // Output is enabled and the body written for every method, so each call sends a body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Any status of 300 or above fails the test, with the path and the code as the message.
        assertTrue(path + " -> " + c.getResponseCode(), c.getResponseCode() < 300);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }

    private static String field(String json, String key) {
        // The pattern takes the text after the key and its colon, skipping an opening quote, up to
        // the next quote, comma or closing brace: in {"room":42} the key room gives 42, and
        // "access_token":"abc" gives abc. The first match anywhere in the reply wins, nested
        // objects included.
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        // If the key is absent, the test fails with the whole reply as the message.
        assertTrue(json, m.find());
        return m.group(1);
    }
}
