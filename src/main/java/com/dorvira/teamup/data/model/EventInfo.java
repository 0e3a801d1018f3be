/*
 * Represents one pushed event: a type string such as "chat.message" plus whichever nested payload
 * that type carries. shouldShow decides by type whether the event is shown for the given user.
 * equals matches this event against another EventInfo, or against ChatMessagePush, FeedPush and
 * FcmNote objects, by room and message, feed or note index. eventType must be non-null before
 * shouldShow or any of the type-checking branches of equals run.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.ui.chat.ChatActivity;

import unnamed.ChatMessagePush;
import unnamed.ChatPresenter;
import unnamed.Event2;
import unnamed.FcmNote;
import unnamed.FeedPush;

@JsonObject
public class EventInfo implements Event2 {
    @JsonField(name = "type")
    public String eventType; // chat.message

    @JsonField(name = "chat")
    public RoomInfo chatRoom;

    @JsonField(name = "inform")
    public NewsInfo newsInfo;

    @JsonField(name = "note")
    public NoteEvent noteEvent;

    @JsonField(name = "feed")
    public FeedInfo feed;
    
    @JsonField(name = "feedgroup")
    public FeedGroupInfo feedGroup;

    @JsonField(name = "user")
    public UserInfo user;

    public EventInfo() {
    }

    @Override
    public String type() {
        return eventType;
    }

    @Override
    public boolean shouldShow(long myUserId) {

        // Any type not listed below returns false.
        switch (eventType) {
            case "chat.message":
                if (chatRoom == null) {
                    return false;
                }

                // A chat message is hidden while the chat screen is in front showing the same
                // room. roomId is boxed so it compares with ChatPresenter.currentRoomIndex by
                // value, and a null currentRoomIndex never matches.
                if (ChatActivity.isChatForeground.booleanValue() &&
                        Long.valueOf(chatRoom.roomId).equals(ChatPresenter.currentRoomIndex)) {
                    return false;
                }

                // 본인이 보낸 채팅은 표시하지 않음
                if (chatRoom.userId == myUserId) {
                    return false;
                }
                return true;

            case "feed.feed":
            case "feed.tagfeed":
                // A feed event with no feed payload is still shown. Only feed posts made by the
                // user are hidden.
                if (null != feed && feed.userId == myUserId) {
                    return false;
                }
                return true;

            case "feed.reply":
            case "feed.tagreply":
            case "feed.likereply":
                // Reply and like events are always shown, whatever their payload.
                return true;

            case "note.note":
                // A note is shown only when its payload is present and its user differs from
                // myUserId.
                return noteEvent != null && noteEvent.user != myUserId;

            default:
                return false;
        }
    }

    @Override
    public EventInfo toEventInfo() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof EventInfo) {
            EventInfo other = (EventInfo) o;
            // Only chat messages can equal another EventInfo: both must be "chat.message", both
            // rooms must be present, and roomId and msgId must match. For example, two events for
            // room 5 and message 40 are equal, while two feed events never are.
            if (other.eventType.equals("chat.message")) {
                if (other.eventType.equals(eventType) &&
                        other.chatRoom != null && chatRoom != null &&
                        other.chatRoom.roomId == chatRoom.roomId &&
                        other.chatRoom.msgId == chatRoom.msgId) {
                    return true;
                }
            }

            return false;
        } else if (o instanceof ChatMessagePush) {
            ChatMessagePush other = (ChatMessagePush) o;
            if (eventType.equalsIgnoreCase("chat.message") && chatRoom != null &&
                    other.roomId == chatRoom.roomId &&
                    other.msgId == chatRoom.msgId) {
                return true;
            } else {
                return false;
            }

        } else if (o instanceof FeedPush) {
            FeedPush other = (FeedPush) o;
            // A FeedPush matches when its type equals this type ignoring case, the type contains
            // no "reply", and the feed ids agree. For example, "feed.feed" with feedId 9 matches a
            // FeedPush of type "FEED.FEED" and feedId 9, but "feed.reply" never matches.
            if (eventType.equalsIgnoreCase(other.type) && !eventType.contains("reply")) {
                if (feed != null && feed.feedId == other.feedId) {
                    return true;
                }
            }
            return false;

        } else if (o instanceof FcmNote) {
            FcmNote other = (FcmNote) o;
            other.type();
            if (eventType.equalsIgnoreCase("note.note")) {
                // Notes match on the note index alone, once this event is of type "note.note".
                if (noteEvent != null && noteEvent.getNote() == other.getNoteIndex()) {
                    return true;
                }
            }
            return false;
        }

        // Any other object falls back to Object identity.
        return super.equals(o);
    }
}
