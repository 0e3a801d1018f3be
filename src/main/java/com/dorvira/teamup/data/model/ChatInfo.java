/*
 * Models one chat message that can be filled from JSON through the LoganSquare annotations, from a
 * database Cursor row, or from an Android Parcel. Identity is the triple teamId, roomId and
 * messageId, shared by equals and the cached hashCode. setTagFeeds keeps the raw pipe-separated
 * tag string and appends its parsed ids to tagFeedIds, and getSummary turns a message into display
 * text using the attached file's type. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.dorvira.teamup.data.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.data.model.extra.Extras;
import com.dorvira.teamup.hshi.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.ExtrasConverter;
import unnamed.ImageResizer;
import unnamed.ResourceUtils;

@JsonObject
public class ChatInfo implements Parcelable {
    @JsonField(name = "content")
    public String content;
    @JsonField(name = "created")
    public long created;
    @JsonField(name = "extras", typeConverter = ExtrasConverter.class)
    public Extras extras;
    @JsonField(name = "file")
    public FileInfo file;
    @JsonField(name = "len")
    public long length;
    @JsonField(name = "msg")
    public long messageId;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "room")
    public long roomId;
    @JsonField(name = "tagfeeds")
    public String tagFeeds;
    @JsonField(name = "team")
    public long teamId;
    @JsonField(name = "type")
    public int type = 1;
    @JsonField(name = "user")
    public long userId;
    @JsonField(name = "users")
    public ArrayList<Long> userIds;
    public int state = 4;
    public int fileType = 1;
    /**
     * Holds the hash once it is computed; 0 means not yet computed, so a hash that really is 0 is
     * recomputed on each call.
     */
    public volatile int cachedHashCode;
    public List<String> tagList = new ArrayList();
    public List<Long> tagFeedIds = new ArrayList();
    public String text = "";
    /**
     * userInfo and tagList travel in the Parcel but are not set from JSON or from a Cursor row.
     */
    public UserInfo userInfo = new UserInfo();

    /**
     * Tokens are appended to tagFeedIds without clearing it first, so a second call adds to the
     * earlier ids. StringTokenizer skips empty tokens: "12||34" adds 12 and 34, and "" adds
     * nothing. A non-numeric token makes Long.parseLong throw NumberFormatException after tagFeeds
     * has already been set.
     */
    public void setTagFeeds(String tagFeeds2) {
        this.tagFeeds = tagFeeds2;
        // The literal text "null" is treated like a missing value and adds no ids.
        if (tagFeeds2 != null && !tagFeeds2.equals("null")) {
            StringTokenizer tokenizer = new StringTokenizer(tagFeeds2, "|");
            while (tokenizer.hasMoreTokens()) {
                this.tagFeedIds.add(Long.valueOf(Long.parseLong(tokenizer.nextToken())));
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Only exact ChatInfo instances can compare equal; an object of a subclass never equals a
        // ChatInfo.
        if (obj == null || ChatInfo.class != obj.getClass()) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ChatInfo obtainCopy = (ChatInfo) obj;
        // Content, state and every other field are ignored, so two copies of one message that
        // differ in state are equal.
        if (this.teamId == obtainCopy.teamId && this.roomId == obtainCopy.roomId && this.messageId == obtainCopy.messageId) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.cachedHashCode;
        if (i == 0) {
            // Each id is cut to its low 32 bits by the int cast. Example: teamId 1, roomId 2 and
            // messageId 3 give (527+1)*31 = 16368, +2 = 16370, *31 = 507470, +3 = 507473. Because
            // the result is cached, the three ids must not change after the first call, or
            // hash-based collections will no longer find the object.
            i = ((527 + (int) this.teamId) * 31 + (int) this.roomId) * 31 + (int) this.messageId;
            this.cachedHashCode = i;
        }
        return i;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor, so any added or moved write needs
        // the same change there. name and extras are not written, so they are null after a Parcel
        // round trip.
        dest.writeLong(this.messageId);
        dest.writeLong(this.userId);
        dest.writeInt(this.type);
        dest.writeLong(this.length);
        dest.writeString(this.content);
        dest.writeString(this.tagFeeds);
        dest.writeLong(this.created);
        dest.writeParcelable(this.file, flags);
        dest.writeList(this.userIds);
        dest.writeLong(this.teamId);
        dest.writeLong(this.roomId);
        dest.writeInt(this.state);
        dest.writeParcelable(this.userInfo, flags);
        dest.writeStringList(this.tagList);
        dest.writeList(this.tagFeedIds);
        dest.writeInt(this.fileType);
    }

    /**
     * A message whose type is not 2 returns content as it is. For type 2, file and its type must
     * be non-null; exactly "normal", "image" and "video" map to the file, photo and video strings,
     * and any other type gives "".
     */
    public String getSummary(Context mContext) {
        if (this.type != 2) {
            return this.content;
        }
        String str = this.file.type;
        // Starts at a value that none of the branches below tests, so an unmatched type reaches
        // the empty-string return.
        char c = 65535;
        int hashCode = str.hashCode();
        // Each hash test only narrows the candidates; the equals call that follows decides the
        // match.
        if (hashCode != -1039745817) {
            if (hashCode != 100313435) {
                if (hashCode == 112202875 && str.equals("video")) {
                    c = 2;
                }
            } else if (str.equals("image")) {
                c = 1;
            }
        } else if (str.equals("normal")) {
            c = 0;
        }
        if (c == 0) {
            return mContext.getString(R.string.room_message_summary_file);
        }
        if (c == 1) {
            return mContext.getString(R.string.room_message_summary_photo);
        }
        if (c != 2) {
            return "";
        }
        return mContext.getString(R.string.room_message_summary_video);
    }

    public ChatInfo() {
    }

    /**
     * Reads one row by column name. The tagfeeds column fills only tagFeedIds, not the raw
     * tagFeeds string, and the file JSON comes from the "files" column.
     */
    public ChatInfo(Cursor cursor) {
        this.teamId = cursor.getLong(cursor.getColumnIndex("team"));
        this.roomId = cursor.getLong(cursor.getColumnIndex("room"));
        this.messageId = cursor.getLong(cursor.getColumnIndex("msg"));
        this.state = cursor.getInt(cursor.getColumnIndex("state"));
        this.userId = cursor.getLong(cursor.getColumnIndex("user"));
        this.type = cursor.getInt(cursor.getColumnIndex("type"));
        this.length = cursor.getLong(cursor.getColumnIndex("len"));
        this.content = cursor.getString(cursor.getColumnIndex("content"));
        this.tagFeedIds = ResourceUtils.parseLongList(cursor.getString(cursor.getColumnIndex("tagfeeds")));
        this.created = cursor.getLong(cursor.getColumnIndex("created"));
        try {
            // If parsing file throws, extras is not parsed either; the exception is only printed,
            // and the object keeps whatever was set before it.
            this.file = ResourceUtils.parseObject(cursor.getString(cursor.getColumnIndex("files")), FileInfo.class);
            if (this.file != null) {
                ImageResizer.applyThumbnailSize(this.file);
                this.file.room = this.roomId;
                // fileType is read only when a file parsed, so rows without one keep the default
                // 1.
                this.fileType = cursor.getInt(cursor.getColumnIndex("filetype"));
            }
            this.extras = ResourceUtils.parseObject(cursor.getString(cursor.getColumnIndex("extras")), Extras.class);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e2) {
            e2.printStackTrace();
        }
        // The users column is read only for type 3 rows; for every other type userIds stays null.
        if (this.type == 3) {
            this.userIds = ResourceUtils.parseLongList(cursor.getString(cursor.getColumnIndex("users")));
        }
    }

    public ChatInfo(Parcel in) {
        this.messageId = in.readLong();
        this.userId = in.readLong();
        this.type = in.readInt();
        this.length = in.readLong();
        this.content = in.readString();
        this.tagFeeds = in.readString();
        this.created = in.readLong();
        this.file = (FileInfo) in.readParcelable(FileInfo.class.getClassLoader());
        // readArrayList returns a new list that replaces the field, whereas tagFeedIds below is
        // filled in place by readList into the list created when the field was initialised.
        this.userIds = in.readArrayList(Long.class.getClassLoader());
        this.teamId = in.readLong();
        this.roomId = in.readLong();
        this.state = in.readInt();
        this.userInfo = (UserInfo) in.readParcelable(UserInfo.class.getClassLoader());
        this.tagList = in.createStringArrayList();
        in.readList(this.tagFeedIds, null);
        this.fileType = in.readInt();
    }

    /**
     * Lets Android rebuild ChatInfo objects from a Parcel through the Parcel constructor.
     */
    public static final Creator<ChatInfo> CREATOR = new Creator<ChatInfo>() {
        public ChatInfo createFromParcel(Parcel p) {
            return new ChatInfo(p);
        }

        public ChatInfo[] newArray(int size) {
            return new ChatInfo[size];
        }
    };

    /**
     * The names of the users the message is about (e.g. the invited ones), as tagList holds them.
     */
    public List<String> getUsernames() {
        return tagList;
    }
}
