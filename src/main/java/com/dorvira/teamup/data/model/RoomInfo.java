/*
 * Holds one chat room as the server describes it, plus local-only display fields, and moves it
 * between JSON, an Android Parcel and a database Cursor. The JSON keys are declared on the fields
 * and used by the matching mapper. The Parcel constructor reads back exactly the sequence
 * writeToParcel writes. compareTo puts rooms with unread messages first and newest first within
 * each group. getDisplayName falls back from the set name to member names looked up in
 * EstDatabase, caching them in generatedName.
 */
package com.dorvira.teamup.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.common.TeamUPApplication;
import com.dorvira.teamup.hshi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.EstDatabase;
import unnamed.Utils;

@JsonObject
public class RoomInfo implements Parcelable, Comparable<RoomInfo> {

    @JsonField(name = "team")
    public long teamId;
    @JsonField(name = "roomtype")
    public int roomType;
    @JsonField(name = "room")
    public long roomId;
    //  방 상태 값 : 1- Open, 0- Close
    @JsonField(name = "state")
    public int state = 1;
    // 방 알림 설정 값.
    @JsonField(name = "alert")
    public int alert;
    @JsonField(name = "star")
    public int star;
    // 대화명
    @JsonField(name = "name")
    public String name = "";
    // 사용자
    @JsonField(name = "user")
    public long userId;
    @JsonField(name = "msg")
    public long msgId;
    @JsonField(name = "msgtype")
    public int msgType;
    @JsonField(name = "len")
    public long msgLength;
    @JsonField(name = "content")
    public String content = "";
    @JsonField(name = "created")
    public long createdTime;
    /**
     * Unread message count; compareTo puts rooms with a positive value first, and getUnreadCount
     * returns it.
     */
    @JsonField(name = "newcount")
    public long newCount;
    @JsonField(name = "newmsg")
    public long newMsgId;
    /**
     * Member user ids read by getDisplayName and isBlockedRoom; starts empty, but the JSON mapper
     * sets it to null when "users" is not an array.
     */
    @JsonField(name = "users")
    public ArrayList<Long> users = new ArrayList<>();
    @JsonField(name = "file")
    public FileInfo file;

    /*********************************************************************
     *                          로컬에서 사용할 변수.
     *********************************************************************/
    // 로컬에서 사용할 변수. 서버에서 사용하지 않음.
    public String note = "";
    public String presence = "off_line";
    public String extra = "";

    // 첫번째 유저.
    // 로컬에서 사용한다. 서버에서 사용하지 않음.
    public UserInfo firstUser = new UserInfo();
    // 대화명을 설정하지 않은 경우 사람들의 이름을 담아두는 변수.
    public String generatedName = "";
    // 방 뮤트 설정 유무 변수
    public boolean muted = false;

    /////////////////////////////////////////////////////////////////////////////////
    ////////// Constructor //////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    public RoomInfo() {

    }

    /**
     * Reads fields in the exact order writeToParcel writes them; adding or moving a field on one
     * side only shifts every later value. Fields not written there, such as muted and teamName,
     * keep their defaults on the new copy.
     */
    public RoomInfo(Parcel in) {
        teamId = in.readLong();
        roomId = in.readLong();
        roomType = in.readInt();
        name = in.readString();
        state = in.readInt();
        alert = in.readInt();
        star = in.readInt();
        userId = in.readLong();
        msgId = in.readLong();
        msgType = in.readInt();
        msgLength = in.readLong();
        content = in.readString();
        createdTime = in.readLong();
        newCount = in.readLong();
        newMsgId = in.readLong();
        // Appends into the users list created by the field initializer, which already exists when
        // this line runs.
        in.readList(users, null);
        file = in.readParcelable(FileInfo.class.getClassLoader());
        note = in.readString();
        presence = in.readString();
        extra = in.readString();
        firstUser = in.readParcelable(UserInfo.class.getClassLoader());
        generatedName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(teamId);
        dest.writeLong(roomId);
        dest.writeInt(roomType);
        dest.writeString(name);
        dest.writeInt(state);
        dest.writeInt(alert);
        dest.writeInt(star);
        dest.writeLong(userId);
        dest.writeLong(msgId);
        dest.writeInt(msgType);
        dest.writeLong(msgLength);
        dest.writeString(content);
        dest.writeLong(createdTime);
        dest.writeLong(newCount);
        dest.writeLong(newMsgId);
        dest.writeList(users);
        dest.writeParcelable(file, flags);
        dest.writeString(note);
        dest.writeString(presence);
        dest.writeString(extra);
        dest.writeParcelable(firstUser, flags);
        dest.writeString(generatedName);
    }

    /**
     * Android calls createFromParcel to rebuild a RoomInfo through the Parcel constructor, and
     * newArray to size arrays of them.
     */
    public static final Parcelable.Creator<RoomInfo> CREATOR = new Parcelable.Creator() {

        @Override
        public Object createFromParcel(Parcel in) {
            return new RoomInfo(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new RoomInfo[size];
        }
    };
    /////////////////////////////////////////////////////////////////////////////////
    ////////// Interface ///////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////

    @Override
    public String toString() {
        // When there is no first user, the text "null : " is printed in its place.
        String fUser = "null : ";
        if (firstUser != null) {
            fUser = firstUser.name;
        }
        return "Room(" + roomId + ") : " +
                "Name[" + name + "] " +
                "Content[" + content + "] " +
                "NewCount[" + newCount + "]" +
                "FirstUser[" + fUser + "]";
    }

    // 새 메시지가 있는 방을 먼저, 그 다음 최근 생성 순으로 정렬한다.
    @Override
    public int compareTo(RoomInfo another) {
        // Example: a room with newCount 3 sorts before one with 0 whatever their times. Two rooms
        // both at 0, created at 100 and 200, give 1 for the first, so the one created at 200 comes
        // first.
        boolean myNew = newCount > 0L;
        boolean otherNew = another.newCount > 0L;

        if (myNew != otherNew)
            return myNew ? -1 : 1;
        else
            return createdTime < another.createdTime ? 1 : (createdTime == another.createdTime ? 0 : -1);
    }

    /////////////////////////////////////////////////////////////////////////////////
    ////////// Public //////////////////////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////
    public RoomInfo(Cursor cursor) {
        // The cursor must hold every column named here. star and newMsgId are not read and stay 0.
        teamId = cursor.getLong(cursor.getColumnIndex("team"));
        roomType = cursor.getInt(cursor.getColumnIndex("roomtype"));
        roomId = cursor.getLong(cursor.getColumnIndex("room"));
        state = cursor.getInt(cursor.getColumnIndex("state"));
        alert = cursor.getInt(cursor.getColumnIndex("alert"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        msgType = cursor.getInt(cursor.getColumnIndex("msgtype"));
        msgId = cursor.getLong(cursor.getColumnIndex("msg"));
        userId = cursor.getLong(cursor.getColumnIndex("user"));
        msgLength = cursor.getInt(cursor.getColumnIndex("len"));
        content = cursor.getString(cursor.getColumnIndex("content"));
        newCount = cursor.getLong(cursor.getColumnIndex("newcount"));
        users = Utils.parseLongList(cursor.getString(cursor.getColumnIndex("users")));
        createdTime = cursor.getLong(cursor.getColumnIndex("created"));
        // A failed parse of the "files" column is printed and leaves file null, and the rest of
        // the room is still built.
        try {
            String data = cursor.getString(cursor.getColumnIndex("files"));
            file = Utils.parseJson(data, FileInfo.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 현재 방이 알림 설정 중인지 아닌지 여부 반환.
    public boolean isAlert() {
        // alert 값이 0이면 false 아니면 true
        return (alert != 0);
    }

    /**
     * Returns name when it is neither null nor empty. Otherwise, when there are members, their
     * names are fetched from EstDatabase only while generatedName is empty, and later calls reuse
     * the cached text until setDisplayName replaces it. With no members, the localized
     * room_other_user_not_exist string is returned. users must not be null here.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else if (!users.isEmpty()) {
            if (generatedName.isEmpty()) {
                generatedName = EstDatabase.getInstance().getUserNames(teamId, users);
            }
            return generatedName;
        }
        // Otherwise, this is not existing group anymore
        return TeamUPApplication.getLocalizedContext().getString(R.string.room_other_user_not_exist);
    }

    public boolean isClosed() {
        return state == 0;
    }

    @Deprecated
    public boolean isBlockedRoom() {
        boolean blocked = false;

        // A room with no members counts as blocked.
        if (users.isEmpty()) {
            blocked = true;
        } else {
            // 1. 그룹에서 나를 제외
            List<Long> ulist = new ArrayList<>(users);
            // Works on a copy, so the users field is not changed.
            ulist.remove(EstDatabase.getInstance().getMyUserId());
            // 2. ulist's size should be 1.
            if (ulist.size() == 1) { // 나머지 1명 검사
                // Only a room left with exactly one other member is checked; it is blocked when
                // that member's stored status equals "block", and a larger group gives false.
                blocked = EstDatabase.getInstance().getUser(teamId, ulist.get(0)).status.equals("block");
            }
        }

        return blocked;
    }

    public boolean isMuted() {
        return muted;
    }

    public void setAlert(boolean alert) {
        // Stored as 1 or 0, while isAlert reads any non-zero value, such as 2 from the server, as
        // on.
        this.alert = (alert ? 1 : 0);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isGroupRoom() {
        // Only roomType 1 is treated as a group; every other value is not.
        return roomType == 1;
    }

    // 팀 이름. 로컬에서 사용한다.
    public String teamName = "";

    public long getTeam() {
        return teamId;
    }

    public long getTeamIndex() {
        return teamId;
    }

    public long getRoom() {
        return roomId;
    }

    /**
     * 1 for an open room that exists on the server; a room not created on the server yet (id 0)
     * gives 0.
     */
    public int getJoinStatus() {
        // A room without a positive server id reports 0 whatever its state; roomId 42 with state 1
        // gives 1, while roomId 0 with state 1 gives 0.
        return roomId > 0 ? state : 0;
    }

    public void setJoinStatus(int joinStatus) {
        // Writes state directly, so setJoinStatus(0) makes isClosed true.
        state = joinStatus;
    }

    public long getUnreadCount() {
        return newCount;
    }

    /**
     * The message the unread part starts from.
     */
    public long getLastReadIndex() {
        return newMsgId;
    }

    public void setDisplayName(String displayName) {
        // Replaces the cached member-name text that getDisplayName returns when name is empty.
        generatedName = displayName;
    }

}
