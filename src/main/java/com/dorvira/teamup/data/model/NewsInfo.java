/*
 * Holds one news or notification entry, built either from JSON through the generated mapper or
 * from a database row through the Cursor constructor. Its type string, together with joinCount,
 * decides which category checks it passes. Entries sort newest notification id first. The four
 * UserInfo fields come from neither source.
 */
package com.dorvira.teamup.data.model;

import android.database.Cursor;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class NewsInfo implements Comparable<NewsInfo> {

    /**
     * actorInfo, feedUserInfo, replyInfo and parentInfo are not JSON fields and are not read from
     * the cursor, so they are null until something assigns them.
     */
    public UserInfo actorInfo;

    public UserInfo feedUserInfo;

    public UserInfo replyInfo;

    public UserInfo parentInfo;

    @JsonField(name = "team")
    public long teamId;

    @JsonField(name = "feedgroup")
    public long feedGroupId;

    @JsonField(name = "groupname")
    public String groupName;

    @JsonField(name = "noti")
    public long notiId;

    @JsonField(name = "type")
    public String type;

    @JsonField(name = "status")
    public int status;

    @JsonField(name = "user")
    public long userId;

    @JsonField(name = "len")
    public long length;

    @JsonField(name = "content")
    public String content;

    @JsonField(name = "joincount")
    public int joinCount;

    @JsonField(name = "feed")
    public long feedId;

    @JsonField(name = "push")
    public int push;

    @JsonField(name = "created")
    public long created;

    @JsonField(name = "feeduser")
    public long feedUserId;

    @JsonField(name = "reply")
    public long replyId;

    @JsonField(name = "parent")
    public long parentId;

    @JsonField(name = "replyuser")
    public long replyUserId;

    public NewsInfo() {
    }

    /**
     * True only for type "reply" where replyId differs from parentId. Every check here calls
     * type.equals, so type must be non-null, and JSON without "type" leaves it null.
     */
    public boolean isReplyToOther() {

        return (this.type.equals("reply")) && (this.replyId != this.parentId);
    }

    public boolean isMembershipEvent() {
        // A "feed" with joinCount 2 counts as a membership event, while a feed with joinCount 1 or
        // less falls under isContentEvent.
        return (this.type.equals("feed") && this.joinCount > 1) ||
                this.type.equals("join") ||
                this.type.equals("autojoin") ||
                this.type.equals("exit") ||
                this.type.equals("admin") ||
                this.type.equals("rename");
    }

    public boolean isContentEvent() {
        // A "tagfeed" with joinCount above 1 passes neither this check nor isMembershipEvent.
        // "reply" passes both this check and isReplyType.
        return (this.type.equals("feed") && this.joinCount <= 1) ||
                (this.type.equals("tagfeed") && this.joinCount <= 1) ||
                this.type.equals("watch") ||
                this.type.equals("reply") ||
                this.type.equals("tagreply") ||
                this.type.equals("like") ||
                this.type.equals("likereply");
    }

    public boolean isReplyType() {
        return this.type.equals("reply") ||
                this.type.equals("tagreply") ||
                this.type.equals("likereply");
    }

    /**
     * Columns are read by position, 0 through 16, so the query's column order must match this list
     * exactly. Column 7 is read with getInt and widened to the long field.
     */
    public NewsInfo(Cursor cursor) {
        teamId = cursor.getLong(0);
        feedGroupId = cursor.getLong(1);
        groupName = cursor.getString(2);
        notiId = cursor.getLong(3);
        type = cursor.getString(4);
        status = cursor.getInt(5);
        userId = cursor.getLong(6);
        length = cursor.getInt(7);
        content = cursor.getString(8);
        joinCount = cursor.getInt(9);
        feedId = cursor.getLong(10);
        push = cursor.getInt(11);
        created = cursor.getLong(12);
        feedUserId = cursor.getLong(13);
        replyId = cursor.getLong(14);
        parentId = cursor.getLong(15);
        replyUserId = cursor.getLong(16);
    }

    @Override
    public int compareTo(NewsInfo another) {
        // The larger notiId sorts first. For example, 10 against 7 gives 3, so the result is -1
        // and 10 precedes 7. Equal ids compare as 0.
        long result = this.notiId - another.notiId;
        if (result > 0) return -1;
        else if (result == 0) return 0;
        return 1;
    }
}
