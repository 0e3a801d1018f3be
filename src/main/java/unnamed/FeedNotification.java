/*
 * Holds one feed or reply notification and answers the BaseNotification hooks from it: id,
 * channel, badge number, image, time, priority, tap intent extras, title and text. create builds a
 * full notification, and createHidden builds one without names, text or reply ids. Both go through
 * the constructor, which also works out summary. Whether it alerts is decided each time alert() is
 * called, from the stored flag, the screen state and a preference.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.hshi.R;

/**
 * A feed or reply notification. In the hidden variant (previews off) the names and text are left
 * out and fixed strings are shown. A tap opens the feed (with the reply focused for reply events)
 * through PendingIntentReceiver. summary is the line kept for a watched feed (NotiId type 1).
 */
public class FeedNotification extends BaseNotification {
    public final String type;
    public final Bitmap thumbnail;
    public final long feedId;
    public final long timeMilli;
    public final int count;
    public final boolean watch;
    public final String displayStatus;
    public final String groupName;
    public final String userName;
    public final String content;
    public final long replyId;
    public final long parentId;
    public final boolean alert;
    public final boolean hidden;
    /**
     * Not final, so it can be replaced after construction; the constructor only sets its first
     * value.
     */
    public String summary;

    public FeedNotification(String type, Bitmap thumbnail, long feedId, long timeMilli, int count,
                            boolean watch, String displayStatus, String groupName, String userName,
                            String content, long replyId, long parentId, boolean alert, boolean hidden) {
        this.type = type;
        this.thumbnail = thumbnail;
        this.feedId = feedId;
        this.timeMilli = timeMilli;
        this.count = count;
        this.watch = watch;
        this.displayStatus = displayStatus;
        this.groupName = groupName;
        this.userName = userName;
        this.content = content;
        this.replyId = replyId;
        this.parentId = parentId;
        this.alert = alert;
        this.hidden = hidden;
        // Example: userName "A" and content "hi" give "A: hi". A null userName gives just "hi",
        // both null give "", and a hidden notification always gives "".
        this.summary = hidden ? "" : (userName == null ? "" : userName + ": ") + (content == null ? "" : content);
    }

    public static FeedNotification create(String type, Bitmap thumbnail, long feedId, long timeMilli,
                                          int count, boolean watch, String displayStatus,
                                          String groupName, String userName, String content,
                                          long replyId, long parentId, boolean alert) {
        return new FeedNotification(type, thumbnail, feedId, timeMilli, count, watch, displayStatus,
                groupName, userName, content, replyId, parentId, alert, false);
    }

    public static FeedNotification createHidden(String type, Bitmap thumbnail, long feedId,
                                                long timeMilli, int count, boolean watch,
                                                boolean alert) {
        // Reply ids are 0 here, so fillDataOnIntent adds no reply focus and a tap just opens the
        // feed.
        return new FeedNotification(type, thumbnail, feedId, timeMilli, count, watch, null, null,
                null, null, 0L, 0L, alert, true);
    }

    public String getSummary() {
        return summary;
    }

    /** All feed notifications share id 200. */
    @Override
    public int notificationId() {
        return 200;
    }

    @Override
    public String channelId() {
        // The channel follows alert(), so a notification whose alert is held back goes to the
        // OTHERS channel.
        return alert() ? NotificationChannelType.FEED.getLabel() : NotificationChannelType.OTHERS.getLabel();
    }

    @Override
    public int number() {
        return count;
    }

    @Override
    public Bitmap profileImage() {
        return thumbnail;
    }

    /** Alerts only while the screen is on or the always-popup preference is set. */
    @Override
    public boolean alert() {
        return alert && (TeamUPApplication.isScreenOn2() || EstSharedPreference.getInstance().getShowPopupAlways());
    }

    @Override
    public long time() {
        // 0 means no time came with the event, and the current time is used instead.
        return timeMilli != 0L ? timeMilli : System.currentTimeMillis();
    }

    @Override
    public int priority() {
        // The priority is 1 from API 21 on and 0 below that.
        return Build.VERSION.SDK_INT >= 21 ? 1 : 0;
    }

    @Override
    public void fillDataOnIntent(Intent intent) {
        intent.setType("Feed");
        intent.putExtra("FeedSeq", feedId);
        // A replyId of 0 marks a feed event rather than a reply.
        if (replyId != 0L) {
            intent.putExtra("focusedReply", replyId);
            intent.putExtra("focusedReplyParent", parentId);
        }
    }

    @Override
    public String title(Context context) {
        // Hidden notifications show the app name instead of the sender and group.
        if (hidden) return context.getString(R.string.app_name);
        // Null names become empty strings, so the format always gets both arguments.
        return context.getString(R.string.push_message_title_format, userName == null ? "" : userName,
                groupName == null ? "" : groupName);
    }

    @Override
    public String content(Context context) {
        if (hidden) return context.getString(R.string.push_feed_hide_format);
        return content == null ? "" : content;
    }
}
