package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.feed.like.LikeListActivity;
import com.dorvira.teamup.ui.post.PostFeedActivity;
import com.dorvira.teamup.ui.select.feedgroup.SelectFeedGroupActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;
import com.dorvira.teamup.ui.timeline.web.FullScreenWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.ListPresenter;
import unnamed.TimeLineFragment;
import unnamed.TokenStorage;

/** The feed and feed-group jobs, run through the app's own screens against the stand-in server. */
public class FeedJobsTest extends AppTest {

    /** What the server now holds, read with the app's own access token. */
    static String serverGet(String path) throws Exception {
        // No request method is set, so HttpURLConnection sends a GET.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        // The token is read on each call, so it follows whichever user logged in last through the
        // app.
        c.setRequestProperty("Authorization", "Bearer " + TokenStorage.getInstance().getAccessToken());
        // getInputStream throws an IOException for a status of 400 or above, so a refused call
        // fails the test instead of returning an error body.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Sends a call to the server as the logged-in user (to put a feed there before a screen opens). */
    static String serverSend(String method, String path, String json) throws Exception {
        // Same connection setup as serverGet, plus a method and a JSON body.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8765/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + TokenStorage.getInstance().getAccessToken());
        c.setRequestProperty("Content-Type", "application/json");
        // setDoOutput must be true before getOutputStream, or HttpURLConnection throws a
        // ProtocolException.
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // The request goes out and the reply is read here; the reply body is returned as UTF-8
        // text.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Posts a plain feed with no tags or attachments into the given group and returns the new
     * feed's id.
     */
    static long postFeed(long group, String text) throws Exception {
        String r = serverSend("POST", "v3/feed/" + group + "/1", "{\"content\":\"" + text + "\",\"tagusers\":[],\"tagfeeds\":[],\"ids\":[],\"push\":0}");
        // All non-digit characters are dropped and the digits left are parsed, so a reply of
        // {"idx":57} would give 57.
        return Long.parseLong(r.replaceAll("\\D", ""));
    }

    /**
     * The FeedSeq extra tells the detail screen which feed to load; setup() runs it through
     * create, start and resume.
     */
    static FeedActivity openFeed(long feed) {
        FeedActivity activity = Robolectric.buildActivity(FeedActivity.class,
                new Intent(app(), FeedActivity.class).putExtra("FeedSeq", feed)).setup().get();
        // Header text that is no longer empty is the sign that the feed's body arrived from the
        // server.
        waitUntil(() -> activity.headerView.content.getText().length() > 0);
        return activity;
    }

    /** Picks the group in the post-board picker the main screen opens; returns the editor's intent. */
    static Intent pickGroupToWrite(String name) {
        // Builds the picker directly with the same intent and Type extra that the main screen
        // would use.
        SelectFeedGroupActivity select = Robolectric.buildActivity(SelectFeedGroupActivity.class,
                new Intent(app(), SelectFeedGroupActivity.class).putExtra("Type", 1)).setup().get();
        // The lambda can't assign locals, so the found group and child indices are kept in this
        // two-slot array.
        int[] at = new int[2];
        waitUntil(() -> {
            // The tree adapter exists only after the picker's list has loaded, so this keeps
            // polling until then.
            if (select.listFragment.treeAdapter == null) return false;
            for (int g = 0; g < select.listFragment.treeAdapter.getGroupCount(); g++)
                for (int c = 0; c < select.listFragment.treeAdapter.getChildrenCount(g); c++)
                    if (select.listFragment.treeAdapter.getChild(g, c) != null // an empty team's row
                            && name.equals(select.listFragment.treeAdapter.getChild(g, c).groupName)) {
                        // Records the first row whose group name matches; the scan goes through
                        // groups in order, then children.
                        at[0] = g;
                        at[1] = c;
                        return true;
                    }
            return false;
        });
        // Calls the picker's child-click handler with the found indices and null views, as a tap
        // on that row would.
        select.onChildClick(null, null, at[0], at[1], 0);
        // Returns the intent of the next activity started, which the caller expects to be the
        // editor.
        return waitForStart();
    }

    /**
     * Alice picks the Development board, writes text and posts it; the server's feed list for
     * group 101 must then hold that text.
     */
    @Test
    public void postFeedInGroup() throws Exception {
        logInToMain("alice", "alice-pass");
        Intent post = pickGroupToWrite("Development");
        assertEquals(PostFeedActivity.class.getName(), post.getComponent().getClassName());
        PostFeedActivity editor = Robolectric.buildActivity(PostFeedActivity.class, post).setup().get();
        ((EditText) editor.findViewById(R.id.timeline_newfeed_content_edit)).setText("Release on Friday");
        // Clicking the menu item goes through the activity's options-item handling, just as a
        // toolbar tap would.
        shadowOf(editor).clickMenuItem(R.id.action_feed_post_btn);
        // The editor finishes itself once the post is done, so the server check comes only after
        // that.
        waitUntil(editor::isFinishing);
        // The check reads group 101, so the Development board picked above has to be group 101 on
        // the server.
        assertTrue(serverGet("v3/feeds/20/0?group=101").contains("Release on Friday"));
    }

    /**
     * A like and a reply made on the detail screen show up on the screen and are stored on the
     * server.
     */
    @Test
    public void readFeedLikeAndReply() throws Exception {
        logInToMain("alice", "alice-pass");
        long feedId = postFeed(101, "Lunch at noon");
        FeedActivity feed = openFeed(feedId);
        assertEquals("Lunch at noon", feed.headerView.content.getText().toString());
        // A click on the like container sends the like; the count view updates once the server
        // answers.
        feed.headerView.likeContainer.performClick();
        // contentEquals compares the CharSequence directly, so a Spannable count text matches as
        // well.
        waitUntil(() -> "1".contentEquals(feed.headerView.likeCount.getText()));
        feed.replyInsert.setText("Count me in");
        // The send button turns on only after the reply field holds text, so the click waits for
        // that.
        waitUntil(() -> feed.replyPost.isEnabled());
        feed.replyPost.performClick();
        waitUntil(() -> feed.replyAdapter.getCount() == 1);
        String id = String.valueOf(feedId);
        // The like list must hold an entry for user 1, which this check takes to be alice.
        assertTrue(serverGet("v3/feed/likes/" + id + "/20").contains("\"user\":1"));
        assertTrue(serverGet("v3/feed/replies/" + id + "/20/0").contains("Count me in"));
    }

    /** The feed's like list names who liked it (the server sends only their ids). */
    @Test
    public void whoLikedIt() throws Exception {
        // Bob likes alice's feed through his own login, so the like list shows someone other than
        // the viewer.
        logInToMain("alice", "alice-pass");
        long id = postFeed(101, "Vote here");
        // Uses ChatJobsTest.call, which logs in as bob for this single call, rather than
        // serverSend, which would act as alice.
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/feed/like/" + id, "{}");
        FeedActivity feed = openFeed(id);
        // The header's "more" button opens the like list; its intent is captured, not run.
        feed.findViewById(R.id.feed_detail_header_like_moreBtn).performClick();
        Intent likes = waitForStart();
        assertEquals(LikeListActivity.class.getName(), likes.getComponent().getClassName());
        LikeListActivity list = Robolectric.buildActivity(LikeListActivity.class, likes).setup().get();
        // Waits for the single like to reach the list's adapter.
        waitUntil(() -> list.likeAdapter.getItemCount() == 1);
        // The server sends only ids, so the name Bob Lee proves the presenter looked up the user's
        // name.
        assertEquals("Bob Lee", ((ListPresenter) list.likePresenter).listItems.get(0).getName());
    }

    /** A reply to bob's reply nests under it on the server and in the list; bob's top-level reply is drawn flush. */
    @Test
    public void replyToAReply() throws Exception {
        // Bob replies at the top level, then alice replies to bob's reply from his row.
        logInToMain("alice", "alice-pass");
        long id = postFeed(101, "Pick a date");
        // All runs of non-digits become spaces and the first number is kept, so a reply of
        // {"idx":12,"feed":5} gives " 12 5 ", which trims and splits to "12", the new reply's id.
        String top = ChatJobsTest.call("bob", "bob-pass", "POST", "v3/feed/reply/" + id, "{\"content\":\"Monday?\"}").replaceAll("\\D+", " ").trim().split(" ")[0];
        FeedActivity feed = openFeed(id);
        waitUntil(() -> feed.replyAdapter.getCount() == 1);
        // Builds the first row with no view to recycle, so the row's visibility comes straight
        // from getView.
        View row = feed.replyAdapter.getView(0, null, feed.replyListView);
        // A top-level reply hides its indent spacer.
        assertEquals(View.GONE, row.findViewById(R.id.reply_space_for_child).getVisibility());
        // The row's reply button makes the next post a child of bob's reply instead of a new
        // top-level reply.
        row.findViewById(R.id.reply_replyBtn).performClick();
        feed.replyInsert.setText("Monday works");
        waitUntil(() -> feed.replyPost.isEnabled());
        feed.replyPost.performClick();
        waitUntil(() -> feed.replyAdapter.getCount() == 2);
        // The parent query asks only for the children of bob's reply, so the text must be stored
        // under it.
        assertTrue(serverGet("v3/feed/replies/" + id + "/20/0?parent=" + top).contains("Monday works"));
        // The nested reply is second in the list and shows its indent spacer.
        assertEquals(View.VISIBLE, feed.replyAdapter.getView(1, null, feed.replyListView).findViewById(R.id.reply_space_for_child).getVisibility());
    }

    /** Bold set in the editor goes out with the new feed, as HTML with the editor's style. */
    @Test
    public void postBoldText() throws Exception {
        logInToMain("alice", "alice-pass");
        // The editor is built from the intent that the picker produced.
        PostFeedActivity editor = Robolectric.buildActivity(PostFeedActivity.class, pickGroupToWrite("Development")).setup().get();
        editor.contentEdit.setText("Big news today");
        // The selection 0 to 8 covers "Big news", eight characters, so only those words are
        // bolded.
        editor.contentEdit.setSelection(0, 8);
        // The bold button applies bold to the current selection, which is why the selection is set
        // first.
        editor.boldButton.performClick();
        shadowOf(editor).clickMenuItem(R.id.action_feed_post_btn);
        waitUntil(editor::isFinishing);
        String feeds = serverGet("v3/feeds/20/0?group=101");
        // The feed list is passed as the failure message, so a failed check prints what the server
        // holds.
        assertTrue(feeds, feeds.contains("font-weight:bold") && feeds.contains("\"type\":2"));
    }

    /** An HTML feed shows its markup in the detail and in the full screen. */
    @Test
    public void htmlFeedBody() throws Exception {
        logInToMain("alice", "alice-pass");
        // Posted straight to the server through the same path as postFeed but ending in 2;
        // postBoldText expects a type of 2 on its HTML feed.
        String r = serverSend("POST", "v3/feed/101/2", "{\"content\":\"<p><b>Agenda</b> for Monday</p>\",\"tagusers\":[],\"tagfeeds\":[],\"ids\":[],\"push\":0}");
        // Same digit extraction as in postFeed to get the new feed's id.
        Intent open = new Intent(app(), FeedActivity.class).putExtra("FeedSeq", Long.parseLong(r.replaceAll("\\D", "")));
        FeedActivity feed = Robolectric.buildActivity(FeedActivity.class, open).setup().get();
        // The header's WebView is loaded asynchronously; the shadow records the last
        // loadDataWithBaseURL call, which stays null until then.
        waitUntil(() -> shadowOf(feed.headerView.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(feed.headerView.webView).getLastLoadDataWithBaseURL().data.contains("<b>Agenda</b> for Monday"));
        // The full-screen menu item starts the full-screen viewer, which must show the same
        // markup.
        shadowOf(feed).clickMenuItem(R.id.action_feed_detail_fullscreen);
        // SearchAndTimelineJobsTest.start builds the activity of the given class that was just
        // started.
        FullScreenWebViewActivity web = SearchAndTimelineJobsTest.start(FullScreenWebViewActivity.class);
        assertTrue(shadowOf(web.webView).getLastLoadDataWithBaseURL().data.contains("<b>Agenda</b> for Monday"));
    }

    /** The team name on a feed-tab row opens the team's timeline. */
    @Test
    public void teamNameOpensTeamTimeline() throws Exception {
        // Bob posts before alice logs in, so the feed is already on the server when her timeline
        // loads.
        long id = Long.parseLong(ChatJobsTest.call("bob", "bob-pass", "POST", "v3/feed/101/1",
                "{\"content\":\"Team dinner\",\"tagusers\":[],\"tagfeeds\":[],\"ids\":[],\"push\":0}").replaceAll("\\D", ""));
        // logInToMain returns the main screen, whose feed fragment holds the timeline list.
        TimeLineFragment timeline = logInToMain("alice", "alice-pass").feedFragment;
        int[] at = new int[1];
        // The index is assigned inside the condition; indexOf gives a negative number until the
        // feed is in the list.
        waitUntil(() -> (at[0] = SearchAndTimelineJobsTest.indexOf(timeline.feedList, id)) >= 0);
        // Builds the row for the found position and taps its team name.
        timeline.adapter.getView(at[0], null, timeline.listView).findViewById(R.id.timeline_item_teamname).performClick();
        Intent team = waitForStart();
        assertEquals(TimeLineTeamMainActivity.class.getName(), team.getComponent().getClassName());
        // The TeamInfo extra must name team 1, the team that group 101 belongs to in this check.
        assertEquals(1, ((TeamInfo) team.getParcelableExtra("TeamInfo")).index);
    }
}
