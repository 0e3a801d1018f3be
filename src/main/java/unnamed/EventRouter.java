/*
 * Routes server events to UI screens through a static registry of handlers keyed by an object, in
 * practice a screen class. Screens call register with their class. dispatchEvent first hands every
 * event to NoteEventDispatcher, then picks by eventType which registered classes receive it
 * through notifyListener. A few event types change shared data first: user approval and block
 * write a status to AppDatabase, and feed reply and like events refetch counts from FeedApi before
 * the timeline screens hear of them. notifyOrganizationUpdated broadcasts an organization.update
 * event to every registered handler.
 */
package unnamed;

import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.ui.chat.ChatActivity;
import com.dorvira.teamup.ui.feed.FeedActivity;
import com.dorvira.teamup.ui.main.MainViewActivity;
import com.dorvira.teamup.ui.timeline.group.TimeLineGroupMainActivity;
import com.dorvira.teamup.ui.timeline.team.TimeLineTeamMainActivity;
import com.dorvira.teamup.ui.timeline.user.TimeLineUserMainActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EventRouter {

    /**
     * Callback a screen registers; it receives each EventInfo routed to its key.
     */
    public interface EventHandler {
        void handle(EventInfo event);
    }

    // 각 위젯들은 핸들러를 등록한다.
    public static HashMap<Object, EventHandler> listeners = new HashMap<>();

    /**
     * Keeps the first handler for a key: a later register with an equal key leaves the stored
     * handler in place and drops the new one.
     */
    public static void register(Object target, EventHandler handler) {

        if(listeners.containsKey(target))
            return;

        listeners.put(target, handler);
    }

    public static void notifyOrganizationUpdated() {
        // Each target gets its own new EventInfo, so a handler that changes it cannot affect what
        // the next handler sees.
        for (Object target : listeners.keySet()) {

            EventHandler handler = listeners.get(target);

            EventInfo event = new EventInfo();
            event.eventType = "organization.update";
            handler.handle(event);
        }
    }

    /**
     * data and its eventType must be non-null, since every branch test calls a method on
     * eventType. Most tests ignore case, but the feedgroup tests use equals, so "FeedGroup.join",
     * for example, matches no branch.
     */
    public static void dispatchEvent(EventInfo data) {

        // Every event reaches NoteEventDispatcher before the type checks, including types that
        // match no branch below and so reach no handler in this registry.
        NoteEventDispatcher.INSTANCE.dispatchEvent(data);

        // Only the first matching branch runs, and within a branch handlers run in the order of
        // the notifyListener calls.
        if (data.eventType.equalsIgnoreCase("note.note")) {

            // Every note.* type goes only to MainViewActivity.
            notifyListener(MainViewActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("note.read")) {

            notifyListener(MainViewActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("note.removenote")) {

            notifyListener(MainViewActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("note.removenoteall")) {

            notifyListener(MainViewActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("chat.message")) {

            // chat.message, chat.read and chat.retrieve reach the same three screens; retrieve
            // only changes the order.
            notifyListener(MainViewActivity.class, data);
            notifyListener(RoomListFragment.class, data);
            notifyListener(ChatActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("chat.read")) {

            notifyListener(MainViewActivity.class, data);
            notifyListener(RoomListFragment.class, data);
            notifyListener(ChatActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("chat.retrieve")) {

            notifyListener(MainViewActivity.class, data);
            notifyListener(ChatActivity.class, data);
            notifyListener(RoomListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase("chat.join")) {

            // chat.join, chat.detach and chat.room leave out MainViewActivity.
            notifyListener(ChatActivity.class, data);
            notifyListener(RoomListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase("chat.detach")) {

            notifyListener(ChatActivity.class, data);
            notifyListener(RoomListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase("chat.room")) {

            notifyListener(ChatActivity.class, data);
            notifyListener(RoomListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase("feed.feed")) {

            // Among feed.* types, only feed.feed also reaches FeedGroupListFragment.
            notifyListener(MainViewActivity.class, data);
            notifyListener(FeedGroupListFragment.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("feed.tagfeed")) {

            notifyListener(MainViewActivity.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("feed.changefeed")) {

            // feed.changefeed, feed.removefeed and feed.watch reach the same six screens; unlike
            // feed.feed they include FeedActivity and leave out MainViewActivity.
            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);
            notifyListener(FeedActivity.class, data);
            notifyListener(NewsListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase("feed.removefeed")) {

            notifyListener(NewsListFragment.class, data);
            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);
            notifyListener(FeedActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("feed.reply")
                || data.eventType.equalsIgnoreCase("feed.tagreply")
                || data.eventType.equalsIgnoreCase("feed.removereply")) {

            // 서버에서 제공되는 cnt 로 댓글 수를 갱신한 뒤 타임라인에 알린다.
            FeedApi.instance.getReplyCount("ux",
                                           data.feed.feedId,
                                           -1L,
                                           response -> {
                                               try {
                                                   // The response is parsed as a JSON object whose cnt
                                                   // field becomes the feed's replyCount. A missing cnt
                                                   // or unparseable text throws JSONException, and then
                                                   // no timeline screen is notified.
                                                   JSONObject json = new JSONObject(response);
                                                   int count = json.getInt("cnt");
                                                   // data is the same object passed to the other
                                                   // screens in this branch, so any of them reading it
                                                   // after this point sees the new replyCount.
                                                   data.feed.replyCount = count;

                                                   notifyListener(TimeLineFragment.class, data);
                                                   notifyListener(TimeLineGroupMainActivity.class, data);
                                                   notifyListener(TimeLineUserMainActivity.class, data);
                                                   notifyListener(TimeLineTeamMainActivity.class, data);

                                               } catch (JSONException e) {
                                                   e.printStackTrace();
                                               }
                                           },
                                           error -> {
                                               // On a request error the timeline screens still get
                                               // the event, with replyCount as it arrived.
                                               notifyListener(TimeLineFragment.class, data);
                                               notifyListener(TimeLineGroupMainActivity.class, data);
                                               notifyListener(TimeLineUserMainActivity.class, data);
                                               notifyListener(TimeLineTeamMainActivity.class, data);
                                           });

            // These three screens are notified once getReplyCount returns, independent of its
            // callbacks, with replyCount as it stands at that moment.
            notifyListener(FeedActivity.class, data);
            notifyListener(MainViewActivity.class, data);
            notifyListener(NewsListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase("feed.changereply")) {

            notifyListener(NewsListFragment.class, data);
            notifyListener(FeedActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("feed.like")
                || data.eventType.equalsIgnoreCase("feed.removelike")) {

            // 서버에서 제공되는 liked / cnt 로 좋아요 정보를 갱신한 뒤 타임라인에 알린다.
            FeedApi.instance.getFeedLikes("ux",
                                          data.feed.feedId,
                                          20,
                                          0L,
                                          response -> {
                                              try {
                                                  // cnt becomes likeCount and liked becomes the feed's
                                                  // liked value. Both must be readable as ints, or the
                                                  // JSONException path skips the timeline screens.
                                                  JSONObject json = new JSONObject(response);
                                                  int count = json.getInt("cnt");
                                                  int liked = json.getInt("liked");

                                                  data.feed.likeCount = count;
                                                  data.feed.liked = liked;

                                                  notifyListener(TimeLineFragment.class, data);
                                                  notifyListener(TimeLineGroupMainActivity.class, data);
                                                  notifyListener(TimeLineUserMainActivity.class, data);
                                                  notifyListener(TimeLineTeamMainActivity.class, data);

                                              } catch (JSONException e) {
                                                  e.printStackTrace();
                                              }
                                          },
                                          error -> {
                                              // Errors still notify the timeline screens, with the
                                              // like fields unchanged.
                                              notifyListener(TimeLineFragment.class, data);
                                              notifyListener(TimeLineGroupMainActivity.class, data);
                                              notifyListener(TimeLineUserMainActivity.class, data);
                                              notifyListener(TimeLineTeamMainActivity.class, data);
            });

            // As with replies, these screens are called after getFeedLikes returns, not from its
            // callbacks.
            notifyListener(FeedActivity.class, data);
            notifyListener(MainViewActivity.class, data);
            notifyListener(NewsListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase(
                "feed.watch")) {

            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);
            notifyListener(FeedActivity.class, data);
            notifyListener(NewsListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase(
                "feed.read")) {

            notifyListener(NewsListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase("inform.removefeed")) {

            notifyListener(NewsListFragment.class, data);

        } else if (data.eventType.equalsIgnoreCase("inform.readfeed")) {

            notifyListener(MainViewActivity.class, data);

        } else if (data.eventType.equals("feedgroup.newfeed")) {

            notifyListener(FeedGroupListFragment.class, data);

        } else if (data.eventType.equals("feedgroup.detach")) {

            // feedgroup.detach and feedgroup.config reach the same eight screens in the same
            // order.
            notifyListener(MainViewActivity.class, data);
            notifyListener(FeedGroupListFragment.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);
            notifyListener(FeedActivity.class, data);

        } else if (data.eventType.equals("feedgroup.autojoin")) {

            // feedgroup.autojoin and feedgroup.join reach the same four screens.
            notifyListener(MainViewActivity.class, data);
            notifyListener(FeedGroupListFragment.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);

        } else if (data.eventType.equals("feedgroup.join")) {

            notifyListener(MainViewActivity.class, data);
            notifyListener(FeedGroupListFragment.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);

        } else if (data.eventType.equals("feedgroup.admin")) {

            notifyListener(MainViewActivity.class, data);
            notifyListener(NewsListFragment.class, data);

        } else if (data.eventType.equals("feedgroup.config")) {

            notifyListener(MainViewActivity.class, data);
            notifyListener(FeedGroupListFragment.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);
            notifyListener(FeedActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("user.password")) {

        } else if (data.eventType.equalsIgnoreCase("user.approval")) {

            // The approval status for data.user.users in data.user.teamId is written to
            // AppDatabase before any screen is notified.
            AppDatabase
                    .getInstance().updateUserStatus(data.user.teamId, data.user.users, "approval");

            notifyListener(FeedGroupListFragment.class, data);
            notifyListener(OrganizationFragment.class, data);
            notifyListener(ChatActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("user.exit")) {

            // user.exit reaches eleven screens; user.block reaches the same eleven in the same
            // order, after first writing a block status.
            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);
            notifyListener(FeedActivity.class, data);
            notifyListener(MainViewActivity.class, data);
            notifyListener(FeedGroupListFragment.class, data);
            notifyListener(OrganizationFragment.class, data);
            notifyListener(RoomListFragment.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(ChatActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("user.block")) {

            AppDatabase
                    .getInstance().updateUserStatus(data.user.teamId, data.user.users, "block");

            notifyListener(TimeLineFragment.class, data);
            notifyListener(TimeLineGroupMainActivity.class, data);
            notifyListener(TimeLineUserMainActivity.class, data);
            notifyListener(TimeLineTeamMainActivity.class, data);
            notifyListener(FeedActivity.class, data);
            notifyListener(MainViewActivity.class, data);
            notifyListener(FeedGroupListFragment.class, data);
            notifyListener(OrganizationFragment.class, data);
            notifyListener(RoomListFragment.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(ChatActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("user.drop")) {

        } else if (data.eventType.equalsIgnoreCase("feed.likereply")) {

            // feed.likereply and feed.removelikereply reach the same three screens and, unlike
            // feed.like, fetch nothing from the server.
            notifyListener(MainViewActivity.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(FeedActivity.class, data);

        } else if (data.eventType.equalsIgnoreCase("feed.removelikereply")) {

            notifyListener(MainViewActivity.class, data);
            notifyListener(NewsListFragment.class, data);
            notifyListener(FeedActivity.class, data);
        }
    }

    /**
     * Finds the handler through the key's equals and hashCode, so callers pass the same Class
     * objects used in register. A key with no handler is skipped silently.
     */
    public static void notifyListener(Object target, EventInfo data) {

        if (listeners.containsKey(target)) {
            EventHandler handler = listeners.get(target);
            handler.handle(data);
        }
    }


}
