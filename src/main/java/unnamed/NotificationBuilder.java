package unnamed;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

/**
 * Builds a notification on a channel. The caller may also fill the template notification directly
 * (its icon, contentView and flags); build() carries those into the result.
 */
public class NotificationBuilder {
    /** The template: icon, contentView and flags set here end up in the built notification. */
    public final Notification notification = new Notification();
    private final NotificationCompat.Builder builder;

    public NotificationBuilder(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
        notification.when = System.currentTimeMillis();
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder setTitle(CharSequence title) {
        return setContentTitle(title);
    }

    public NotificationBuilder setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public NotificationBuilder setText(CharSequence text) {
        return setContentText(text);
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public NotificationBuilder setContentIntent(android.app.PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    /** Sets or clears flag bits (Notification.FLAG_...) of the notification. */
    public NotificationBuilder setFlag(int mask, boolean value) {
        if (value) {
            notification.flags |= mask;
        } else {
            notification.flags &= ~mask;
        }
        return this;
    }

    public Notification build() {
        builder.setSmallIcon(notification.icon != 0 ? notification.icon : android.R.drawable.stat_notify_more);
        builder.setWhen(notification.when);
        if (notification.contentView != null) {
            builder.setContent(notification.contentView);
        }
        builder.setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        builder.setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        Notification built = builder.build();
        built.flags |= notification.flags;
        return built;
    }
}
