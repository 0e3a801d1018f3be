package unnamed;

import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.FeedInfo;

import java.util.Map;

/**
 * A feed push (type "feed.feed", "feed.tagfeed", "feed.reply", ...) built from the push data map,
 * keyed like the other pushes (ChatMessagePush, FcmNote). A missing or non-numeric number reads as 0.
 */
public class FeedPush implements Event2 {
    public String type;
    public long feedId;
    public long feedGroupId;
    public long replyId;
    public long parentId;
    public String image;
    public String groupName;
    public String userName;
    public String displayStatus;
    public String content;
    public long time;
    public int count;
    public boolean watch;
    public boolean alert;

    public FeedPush(Map<String, String> data) {
        type = data.get("type");
        feedId = toLong(data.get("feed"));
        feedGroupId = toLong(data.get("feedgroup"));
        replyId = toLong(data.get("reply"));
        parentId = toLong(data.get("parent"));
        image = data.get("userimage");
        groupName = data.get("groupname");
        userName = data.get("username");
        displayStatus = data.get("userstatus");
        // "content" takes precedence over "noti.content", as in ChatMessagePush.
        content = data.containsKey("content") ? data.get("content") : data.get("noti.content");
        time = toLong(data.get("time"));
        // The unread feed (inform) count, the badge the notification shows.
        count = (int) toLong(data.get("inform"));
        watch = toLong(data.get("watch")) == 1;
        // Alerts unless "hide" is set to a non-zero number.
        alert = toLong(data.get("hide")) == 0;
    }

    private static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public String type() {
        return type;
    }

    @Override
    public boolean shouldShow(long latestChatFeedTime) {
        return alert || watch || AppPreferences.getInstance().getShowAllChatNotification();
    }

    /**
     * Carries the type and the feed's ids, which EventInfo.equals compares with this push.
     */
    @Override
    public EventInfo toEventInfo() {
        EventInfo eventInfo = new EventInfo();
        eventInfo.eventType = type;
        FeedInfo feed = new FeedInfo();
        feed.feedId = feedId;
        feed.feedGroupId = feedGroupId;
        feed.replyId = replyId;
        feed.parentId = parentId;
        feed.watch = watch ? 1 : 0;
        eventInfo.feed = feed;
        return eventInfo;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FeedPush) {
            FeedPush other = (FeedPush) o;
            return type != null && type.equalsIgnoreCase(other.type) && feedId == other.feedId
                    && replyId == other.replyId;
        }
        if (o instanceof EventInfo) return o.equals(this);
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return Long.hashCode(feedId);
    }
}
