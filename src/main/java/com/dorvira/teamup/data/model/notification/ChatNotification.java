/*
 * Describes one chat-message notification: the room, sender, message text, icon and time. It turns
 * them into the title, content, channel, intent extras and in-app toast that the notification base
 * type asks for. When hidden is true, the title becomes the app name and the content becomes a
 * fixed string, so sender and text are never shown. alert() combines the showInApp flag with
 * screen state and a user preference, and channelId follows its answer. Instances travel as
 * parcels, with fields written and read in one fixed order.
 */
package com.dorvira.teamup.data.model.notification;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.hshi.R;
import com.dorvira.teamup.ui.push.ChatToast;

import unnamed.AppPreferences;
import unnamed.NotificationChannelType;

public class ChatNotification extends ToastableNotification implements Parcelable {

    public static final long[] VIBRATE_PATTERN = new long[]{50, 100, 50, 200};

    public RoomInfo room;
    public String message;
    public String senderName;
    public String body;
    public Bitmap icon;
    /**
     * Returned from number(); the toast image does not use it and picks a drawable from hidden
     * instead.
     */
    public int iconResId;
    /**
     * Zero means unset, and time() then substitutes the current clock.
     */
    public long timestamp;
    public boolean hidden;
    public boolean showInApp;

    public ChatNotification(RoomInfo room, String message, String senderName, String body, Bitmap icon, int iconResId, long timestamp, boolean hidden, boolean showInApp) {
        this.room = room;
        this.message = message;
        this.senderName = senderName;
        this.body = body;
        this.icon = icon;
        this.iconResId = iconResId;
        this.timestamp = timestamp;
        this.hidden = hidden;
        this.showInApp = showInApp;
    }

    @Override
    public String channelId() {
        // Evaluated on each call, so the same message goes to the CHAT channel while alert() is
        // true and to OTHERS otherwise.
        return alert() ? NotificationChannelType.CHAT.getLabel() : NotificationChannelType.OTHERS.getLabel();
    }

    @Override
    public int notificationId() {
        // Every chat notification reports the same id, 100.
        return 100;
    }

    @Override
    public void fillDataOnIntent(Intent intent) {
        // PendingIntentReceiver routes on the type "Message" and reads the room back under this
        // same RoomInfo simple-name key, so both strings must stay in step.
        intent.putExtra(RoomInfo.class.getSimpleName(), room);
        intent.setType("Message");
    }

    @Override
    public String content(Context context) {
        return hidden ? context.getString(R.string.push_message_hide_format) : body;
    }

    @Override
    public String title(Context context) {
        // The format receives senderName then message; both are null for hidden instances, and
        // this branch never reads them.
        return hidden ? context.getString(R.string.app_name) : context.getString(R.string.push_message_title_format, senderName, message);
    }

    @Override
    public Bitmap profileImage() {
        return icon;
    }

    @Override
    public long time() {
        return timestamp == 0 ? System.currentTimeMillis() : timestamp;
    }

    @Override
    public boolean alert() {
        // Requires showInApp, and then either the screen being on or the preference to show every
        // chat popup; with showInApp false it is always false.
        return showInApp && (TeamUPApplication.isScreenOn2() || AppPreferences.getInstance().getShowAllChatPopup());
    }

    public RoomInfo getRoom() {
        return room;
    }

    /**
     * Builds a visible notification: hidden is fixed to false, so title and content use the
     * sender, message and body.
     */
    public static ChatNotification create(RoomInfo room, String message, String senderName, String body, Bitmap icon, int iconResId, long timestamp, boolean showInApp) {
        return new ChatNotification(room, message, senderName, body, icon, iconResId, timestamp, false, showInApp);
    }

    /**
     * Message, sender and body stay null; title and content never read them while hidden is
     * true.
     */
    public static ChatNotification createHidden(RoomInfo room, Bitmap icon, int iconResId, long timestamp, boolean showInApp) {
        return new ChatNotification(room, null, null, null, icon, iconResId, timestamp, true, showInApp);
    }

    /**
     * Creates a toast when none is passed, or overwrites the title, message, bitmap and image of
     * the given one and returns it. The bitmap may be null, so the drawable chosen from hidden is
     * also supplied.
     */
    @Override
    public ChatToast createToast(Context context, ChatToast toast) {
        int resId = hidden ? R.drawable.launcher_icon : R.drawable.colleague_thumb_default;
        if (toast == null)
            toast = new ChatToast(context, title(context), content(context), icon, resId);
        else {
            String title = title(context);
            String content = content(context);
            toast.title = title;
            toast.message = content;
            toast.bitmap = icon;
            toast.imageResId = resId;
        }
        return toast;
    }

    @Override
    public int number() {
        return iconResId;
    }

    @Override
    public int priority() {
        return 0;
    }

    //region Parcelable Override Methods

    public ChatNotification(Parcel in) {
        // Reads in the same order writeToParcel writes; the two booleans travel as single bytes,
        // where any non-zero byte means true.
        room = in.readParcelable(RoomInfo.class.getClassLoader());
        message = in.readString();
        senderName = in.readString();
        body = in.readString();
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        iconResId = in.readInt();
        timestamp = in.readLong();
        hidden = in.readByte() != 0x00;
        showInApp = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(room, flags);
        dest.writeString(message);
        dest.writeString(senderName);
        dest.writeString(body);
        dest.writeParcelable(icon, flags);
        dest.writeInt(iconResId);
        dest.writeLong(timestamp);
        dest.writeByte((byte) (hidden ? 0x01 : 0x00));
        dest.writeByte((byte) (showInApp ? 0x01 : 0x00));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ChatNotification> CREATOR = new Creator<ChatNotification>() {
        @Override
        public ChatNotification createFromParcel(Parcel in) {
            return new ChatNotification(in);
        }

        @Override
        public ChatNotification[] newArray(int size) {
            return new ChatNotification[size];
        }
    };

    //endregion
}
