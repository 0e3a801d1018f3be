package com.dorvira.teamup.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import com.dorvira.teamup.data.model.ChatInfo;
import com.dorvira.teamup.data.model.FeedInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.chat.preview.ChatSearchPreviewActivity;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.feed.reply.EditReplyActivity;
import com.dorvira.teamup.ui.filecollection.FileCollectionActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.profile.UserProfileActivity;
import com.dorvira.teamup.ui.profile.UserProfileFunctionView;
import com.dorvira.teamup.ui.search.chat.SearchChatActivity;
import com.dorvira.teamup.ui.search.feed.SearchFeedActivity;
import com.dorvira.teamup.ui.search.message.SearchMessageActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;
import com.dorvira.teamup.ui.timeline.user.TimeLineUserMainActivity;
import com.dorvira.teamup.ui.timeline.web.FullScreenWebViewActivity;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.ProfileOwner;
import unnamed.RoomListFragment;
import unnamed.TimeLineFragment;

/** The search and timeline jobs: message and feed search, the timelines, reply editing and the HTML feed. */
public class SearchAndTimelineJobsTest extends AppTest {

    /** Job 54: the room tab's search finds the room by its name and the message by its text in alice's team. */
    @Test
    public void searchRoomsAndMessages() {
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        ChatJobsTest.call("alice", "alice-pass", "PUT", "v3/room/" + room, "{\"name\":\"Budget room\"}");
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"The budget is ready\"}");
        SearchMessageActivity search = openMessageSearch(ChatJobsTest.roomList());
        search.searchView.setQuery("budget", true);
        waitUntil(() -> search.adapter.chatResults.size() == 1 && search.adapter.roomResults.size() == 1);
        assertEquals("The budget is ready", search.adapter.chatResults.get(0).content.toString());
        assertEquals(room, search.adapter.roomResults.get(0).roomId);
    }

    /** Job 20: a message hit opens its preview screen, which shows the hit and the messages after it. */
    @Test
    public void previewMessagesAroundHit() {
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2,3]");
        ChatJobsTest.call("alice", "alice-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Where is the invoice?\"}");
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Invoice sent on Monday\"}");
        ChatJobsTest.call("alice", "alice-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Thanks, got it\"}");
        SearchMessageActivity search = openMessageSearch(ChatJobsTest.roomList());
        search.searchView.setQuery("on Monday", true);
        waitUntil(() -> search.adapter.chatResults.size() == 1);
        // rows: the room group, its no-result row, the message group, the hit
        search.messageListView.performItemClick(null, 3, 0);
        ChatSearchPreviewActivity preview = start(ChatSearchPreviewActivity.class);
        waitUntil(() -> preview.adapter.getCount() > 0 && texts(preview).contains("Thanks, got it"));
        assertTrue(texts(preview).contains("Invoice sent on Monday"));
        // scrolled to the top twice: the earlier messages come in front, then none are left and the list keeps them all
        for (int i = 0; i < 2; i++) {
            preview.onScrollStateChanged(preview.listView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
            preview.onScroll(preview.listView, 0, 1, preview.adapter.getCount());
            preview.onScrollStateChanged(preview.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            waitUntil(() -> !preview.loadingPrevious && !preview.loadingNext);
        }
        assertTrue(texts(preview).containsAll(List.of("Where is the invoice?", "Invoice sent on Monday", "Thanks, got it")));
    }

    /** Job 21: the room drawer's file entry opens the room's files, listed from the server. */
    @Test
    public void roomFilesFromDrawer() throws Exception {
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2,3]");
        String file = upload("bob", "bob-pass", "plan.txt", "the plan");
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/2", "{\"content\":\"" + file + "\"}");
        ChatActivity chat = ChatJobsTest.openRoom(ChatJobsTest.roomList(), room);
        chat.onClickNavFileLayout();
        FileCollectionActivity files = start(FileCollectionActivity.class);
        waitUntil(() -> files.teamPresenter.adapter.files.stream().anyMatch(f -> "plan.txt".equals(f.name)));
    }

    /** Job 22: the feed tab lists a new feed; its like button likes it on the server. */
    @Test
    public void timelineTabLikesFeed() throws Exception {
        String posted = ChatJobsTest.call("bob", "bob-pass", "POST", "v3/feed/101/1",
                "{\"content\":\"Demo day moved to Thursday\",\"tagusers\":[],\"tagfeeds\":[],\"ids\":[],\"push\":0}");
        long feed = Long.parseLong(posted.replaceAll("\\D", ""));
        MainViewActivity main = logInToMain("alice", "alice-pass");
        TimeLineFragment timeline = main.feedFragment;
        int[] at = new int[1];
        waitUntil(() -> (at[0] = indexOf(timeline.feedList, feed)) >= 0);
        View row = timeline.adapter.getView(at[0], null, timeline.listView);
        row.findViewById(R.id.timeline_item_likelayout).performClick();
        waitUntil(() -> timeline.feedList.get(at[0]).likeCount == 1);
        assertTrue(FeedJobsTest.serverGet("v3/feed/likes/" + feed + "/20").contains("\"user\":1"));
    }

    /** Job 55: the room's search menu finds a message of the room. */
    @Test
    public void searchInRoom() {
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2,3]");
        ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Parking is on level two\"}");
        ChatActivity chat = ChatJobsTest.openRoom(ChatJobsTest.roomList(), room);
        shadowOf(chat).clickMenuItem(R.id.action_chatting_search);
        SearchChatActivity search = start(SearchChatActivity.class);
        search.searchInput.setText("parking");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.adapter.getCount() == 1);
        assertEquals("Parking is on level two", search.adapter.getItem(0).content.toString());
    }

    /** Job 55: the room's search and the feed search page on from the last hit held: all 23 room hits (pages of 20) and 33 feed hits (pages of 30) show. */
    @Test
    public void searchPagesReachEveryHit() throws Exception {
        long room = ChatJobsTest.createRoom("alice", "alice-pass", "[2]");
        for (int i = 0; i < 23; i++) ChatJobsTest.call("bob", "bob-pass", "POST", "v3/message/" + room + "/1", "{\"content\":\"Lunch order " + i + "\"}");
        RoomListFragment rooms = ChatJobsTest.roomList();
        for (int i = 0; i < 33; i++) FeedJobsTest.postFeed(101, "Lunch menu " + i);
        ChatActivity chat = ChatJobsTest.openRoom(rooms, room);
        shadowOf(chat).clickMenuItem(R.id.action_chatting_search);
        SearchChatActivity search = start(SearchChatActivity.class);
        search.searchInput.setText("lunch");
        search.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> search.adapter.getCount() == 20);
        search.resultList.setSelection(19);
        waitUntil(() -> search.adapter.getCount() == 23);
        assertEquals("Lunch order 0", search.adapter.getItem(22).content.toString());

        ((MainViewActivity) rooms.getActivity()).feedFragment.openSearchFeed();
        SearchFeedActivity feeds = start(SearchFeedActivity.class);
        waitUntil(() -> feeds.selectedTeam != null && feeds.menuItem != null);
        ((SearchView) feeds.menuItem.getActionView()).setQuery("lunch", true);
        waitUntil(() -> feeds.feeds.size() == 30);
        feeds.listView.setSelection(29);
        waitUntil(() -> feeds.feeds.size() == 33);
        assertEquals("Lunch menu 0", feeds.feeds.get(32).content);
    }

    /** Job 55: the feed tab's search finds a feed of the team by its text, in any case. */
    @Test
    public void searchFeeds() throws Exception {
        MainViewActivity main = logInToMain("alice", "alice-pass");
        FeedJobsTest.postFeed(101, "Office closed for the holidays");
        main.feedFragment.openSearchFeed();
        SearchFeedActivity search = start(SearchFeedActivity.class);
        waitUntil(() -> search.selectedTeam != null && search.menuItem != null);
        // the server matches without regard to case
        ((SearchView) search.menuItem.getActionView()).setQuery("Holidays", true);
        waitUntil(() -> search.feeds.size() == 1);
        assertEquals("Office closed for the holidays", search.feeds.get(0).content);
    }

    /** Job 23: a feed's team name opens the team timeline, its group the group timeline (which still loads after a pause), its writer's profile the user timeline. */
    @Test
    public void teamGroupAndUserTimelines() throws Exception {
        logInToMain("alice", "alice-pass");
        long feed = FeedJobsTest.postFeed(101, "Sprint review notes");
        FeedActivity detail = FeedJobsTest.openFeed(feed);
        detail.headerView.teamName.performClick();
        TimeLineTeamMainActivity team = start(TimeLineTeamMainActivity.class);
        waitUntil(() -> indexOf(team.feedList, feed) >= 0);
        team.adapter.getView(indexOf(team.feedList, feed), null, team.listView).findViewById(R.id.timeline_item_feedgroup).performClick();
        ActivityController<TimeLineGroupMainActivity> groupScreen = Robolectric.buildActivity(TimeLineGroupMainActivity.class, waitForStart()).setup();
        TimeLineGroupMainActivity group = groupScreen.get();
        waitUntil(() -> indexOf(group.feeds, feed) >= 0);
        // The group timeline still loads after a pause: a feed posted meanwhile shows when it comes back.
        groupScreen.pause();
        long later = FeedJobsTest.postFeed(101, "Action items of the review");
        groupScreen.resume();
        waitUntil(() -> indexOf(group.feeds, later) >= 0);
        group.feedAdapter.getView(indexOf(group.feeds, feed), null, group.listView).findViewById(R.id.timeline_item_username).performClick();
        UserProfileActivity profile = start(UserProfileActivity.class);
        waitUntil(() -> ((ProfileOwner) profile.presenter).ready);
        profile.onFunctionClick(UserProfileFunctionView.ProfileFunction.VIEW_FEED);
        TimeLineUserMainActivity user = start(TimeLineUserMainActivity.class);
        waitUntil(() -> indexOf(user.feeds, feed) >= 0);
    }

    /** Job 27: a reply's menu in the feed opens the reply editor, which saves the new text on the server. */
    @Test
    public void editReply() throws Exception {
        logInToMain("alice", "alice-pass");
        long feed = FeedJobsTest.postFeed(101, "Who brings the cake?");
        FeedJobsTest.serverSend("POST", "v3/feed/reply/" + feed, "{\"content\":\"I do\"}");
        FeedActivity detail = FeedJobsTest.openFeed(feed);
        waitUntil(() -> detail.replyAdapter.getCount() == 1);
        detail.replyListener.onMoreClicked(detail.replyAdapter.replies.get(0));
        ListView menu = ChatJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        menu.performItemClick(null, 0, 0);
        EditReplyActivity editor = start(EditReplyActivity.class);
        editor.contentEditText.setText("I do, chocolate");
        shadowOf(editor).clickMenuItem(R.id.action_feed_post_btn);
        waitUntil(() -> {
            try {
                return FeedJobsTest.serverGet("v3/feed/replies/" + feed + "/20/0").contains("I do, chocolate");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Job 28: the feed's full-screen menu shows its HTML in a web view; a feed tag in it opens that feed. */
    @Test
    public void fullScreenHtmlFeed() throws Exception {
        logInToMain("alice", "alice-pass");
        long feed = FeedJobsTest.postFeed(101, "<b>Agenda</b> for Monday");
        FeedActivity detail = FeedJobsTest.openFeed(feed);
        shadowOf(detail).clickMenuItem(R.id.action_feed_detail_fullscreen);
        FullScreenWebViewActivity web = start(FullScreenWebViewActivity.class);
        assertTrue(shadowOf(web.webView).getLastLoadDataWithBaseURL().data.contains("<b>Agenda</b> for Monday"));
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://feed_tag/" + feed);
        Intent open = waitForStart();
        assertEquals(FeedActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(feed, open.getLongExtra("FeedSeq", 0));
    }

    /** Sets up the next screen the app started, checking it is of the given class. */
    static <T extends Activity> T start(Class<T> type) {
        Intent next = waitForStart();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        idle();
        return activity;
    }

    static int indexOf(List<FeedInfo> feeds, long id) {
        for (int i = 0; i < feeds.size(); i++) if (feeds.get(i).feedId == id) return i;
        return -1;
    }

    /** Puts a file into the user's stash on the file host; returns its id. */
    static String upload(String id, String password, String name, String text) throws Exception {
        String form = "grant_type=password&client_id=teamup-android&client_secret=teamup-android-secret&username=" + id + "&password=" + password;
        String token = JsonParser.parseString(ChatJobsTest.http("POST", "oauth2/token", null, "application/x-www-form-urlencoded", form))
                .getAsJsonObject().get("access_token").getAsString();
        String body = "--XyZ\r\nContent-Disposition: form-data; name=\"files[]\"; filename=\"" + name + "\"\r\nContent-Type: text/plain\r\n\r\n"
                + text + "\r\n--XyZ--\r\n";
        String r = ChatJobsTest.http("POST", "v3/files/1?stash=1", token, "multipart/form-data; boundary=XyZ", body);
        return JsonParser.parseString(r).getAsJsonObject().getAsJsonArray("files").get(0).getAsJsonObject().get("id").getAsString();
    }

    static List<String> texts(ChatSearchPreviewActivity preview) {
        List<String> out = new ArrayList<>();
        for (ChatInfo c : preview.messages) out.add(String.valueOf(c.content));
        return out;
    }

    static SearchMessageActivity openMessageSearch(RoomListFragment rooms) {
        rooms.openSearchMessage();
        SearchMessageActivity search = start(SearchMessageActivity.class);
        waitUntil(() -> !search.teams.isEmpty() && search.searchView != null);
        return search;
    }
}
