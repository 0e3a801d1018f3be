/*
 * Parses a chat push payload, a map of strings, into typed fields, turning missing or malformed
 * numbers into 0, and decides whether a notification should be shown. Two pushes are equal when
 * room and message ids match, and a push also equals a chat-type EventInfo with the same ids;
 * toEventInfo builds exactly such an EventInfo, and hashCode mixes the same two ids.
 */
package unnamed;

import com.dorvira.teamup.data.model.EventInfo;
import com.dorvira.teamup.data.model.RoomInfo;
import com.dorvira.teamup.ui.chat.ChatActivity;

import java.util.Map;

public class ChatMessagePush implements Event2 {
    public static final String KEY_MESSAGE_TYPE = "msgtype";//int
    public static final String KEY_FILE_TYPE = "filetype";//string
    public static final String KEY_ROOM_ID = "room";
    public static final String KEY_MSG_ID = "msg";
    public static final String KEY_USER_IMAGE = "userimage";
    public static final String KEY_TEAM_NAME = "teamname";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_CHAT = "chat";//int
    public static final String KEY_TIME = "time";
    /**
     * A value of 0 makes shown true; because a missing or non-numeric value also parses to 0, an
     * absent key counts as shown.
     */
    public static final String KEY_SHOULD_SHOW = "hide";//int

    public static final String CHAT = "chat.message";

    public int msgType;
    public String fileType;
    public long roomId;
    public long msgId;
    public String userImage;
    public String teamName;
    public String userName;
    public int chatType;
    public long time;
    public boolean shown;
    public String content;
    public boolean roomAlert;



    /**
     * A null map throws here, since every field is read from it.
     */
    public ChatMessagePush(Map<String, String> data) {

        msgType = toInt(data.get(KEY_MESSAGE_TYPE));
        fileType = data.get(KEY_FILE_TYPE);
        roomId = toLong(data.get(KEY_ROOM_ID));
        msgId = toLong(data.get(KEY_MSG_ID));
        userImage = data.get(KEY_USER_IMAGE);
        teamName = data.get(KEY_TEAM_NAME);
        userName = data.get(KEY_USER_NAME);
        chatType = toInt(data.get(KEY_CHAT));
        time = toLong(data.get(KEY_TIME));
        shown = 0 == toInt(data.get(KEY_SHOULD_SHOW));
        // content takes priority over noti.content; if neither key exists, content stays null.
        if (data.containsKey("content")) {
            content = data.get("content");
        } else if (data.containsKey("noti.content")) {
            content = data.get("noti.content");
        }
        // Only the exact value 1 sets the room alert; missing or malformed values give 0 and leave
        // it off.
        roomAlert = 1 == toInt(data.get("roomalert"));

    }

    /**
     * parseInt throws on null as well as on bad text, so an absent key and a literal 0 both yield
     * 0.
     */
    public final int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {

        }
        return 0;
    }

    public final long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {

        }
        return 0;
    }

    public boolean isRoomAlert() {
        return roomAlert;
    }

    @Override
    public String type() {
        return CHAT;
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof EventInfo) {
            EventInfo info = (EventInfo) o;
            // A null eventType or chatRoom throws inside the try and counts as unequal.
            try {
                return info.eventType.equals(CHAT)
                        && info.chatRoom.roomId == roomId
                        && info.chatRoom.msgId == msgId;
            } catch (Exception e) {

            }
            return false;
        }else if (o instanceof ChatMessagePush) {
            ChatMessagePush push = (ChatMessagePush) o;
            return push.roomId == roomId
                    && push.msgId == msgId;
        }else{
            // Falls back to Object identity for any other type.
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Folds each long into an int the same way Long.hashCode does, then combines the two with
        // 31.
        int result = (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + (int) (msgId ^ (msgId >>> 32));
        return result;
    }


    @Override
    public boolean shouldShow(long latestChatFeedTime) {
        // Suppressed while the chat screen is in front showing this room; Long.equals matches only
        // when currentRoomIndex is a Long with the same value.
        if (ChatActivity.isChatForeground && Long.valueOf(roomId).equals(ChatPresenter.currentRoomIndex)) { return false;}
        // Otherwise shown when the room alert is set, the hide value was 0, or the show-all-chat
        // preference is on.
        return roomAlert || shown || AppPreferences.getInstance().getShowAllChatNotification();
    }

    public String getUserImage() {
        return userImage;
    }

    @Override
    public EventInfo toEventInfo() {
        EventInfo eventInfo = new EventInfo();
        eventInfo.eventType = CHAT;
        eventInfo.chatRoom = new RoomInfo();
        eventInfo.chatRoom.roomId = roomId;
        eventInfo.chatRoom.msgId = msgId;
        return eventInfo;
    }
}
