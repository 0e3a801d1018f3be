/*
 * Holds a feed group's settings and counts, filled from three sources: JSON through its mapper, a
 * database Cursor row, or an Android Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order, because Parcel data carries no names. copy relies on that pair to build a
 * duplicate. groupType and description travel only through the Parcel, not through JSON or the
 * Cursor.
 */
package com.dorvira.teamup.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class FeedGroupInfo implements Parcelable {
  @JsonField(name = "feedgroup")
  public long feedGroupId;

  @JsonField(name = "team")
  public long teamId;

  @JsonField(name = "groupname")
  public String groupName = "";

  @JsonField(name = "usercount")
  public int userCount;

  @JsonField(name = "membertype")
  public int memberType;

  @JsonField(name = "watchfeed")
  public int watchFeed;

  @JsonField(name = "write")
  public int write;

  @JsonField(name = "remove")
  public int remove;

  @JsonField(name = "replywrite")
  public int replyWrite;

  @JsonField(name = "replyremove")
  public int replyRemove;

  @JsonField(name = "alerttype")
  public int alertType;

  @JsonField(name = "alertfeed")
  public int alertFeed;

  @JsonField(name = "alertreply")
  public int alertReply;

  @JsonField(name = "star")
  public int star;

  @JsonField(name = "writable")
  public int writable;

  @JsonField(name = "freeze")
  public int freeze;

  @JsonField(name = "invite")
  public int invite;

  @JsonField(name = "thumbnail")
  public ThumbnailInfo thumbnail;

  @JsonField(name = "newfeed")
  public int newFeed;

  /**
   * Plain fields with no JSON key or Cursor column, so only the Parcel path sets them.
   */
  public int groupType;
  public String description;

  public FeedGroupInfo() {
  }

  /**
   * Round-trips this object through a Parcel: write it, rewind to position 0 so reading starts at
   * the first value, rebuild through CREATOR, then recycle the Parcel.
   */
  public FeedGroupInfo copy() {
    Parcel parcel = Parcel.obtain();
    this.writeToParcel(parcel, 0);
    parcel.setDataPosition(0);

    FeedGroupInfo newFeedGroup = CREATOR.createFromParcel(parcel);
    parcel.recycle();

    return newFeedGroup;
  }

  public String getThumbnailUrl() {
    // With no thumbnail the caller gets "" rather than null.
    if (thumbnail == null) {
      return "";
    }
    return thumbnail.getThumbnailUrl();
  }

  public boolean isWritable() {
    // Only the value 1 counts as writable; 0, 2 or any other value reads as not writable.
    return writable == 1;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeLong(this.feedGroupId);
    out.writeLong(this.teamId);
    out.writeString(this.groupName);
    out.writeInt(this.userCount);
    out.writeInt(this.memberType);
    out.writeInt(this.watchFeed);
    out.writeInt(this.write);
    out.writeInt(this.remove);
    out.writeInt(this.replyWrite);
    out.writeInt(this.replyRemove);
    out.writeInt(this.alertType);
    out.writeInt(this.alertFeed);
    out.writeInt(this.alertReply);
    out.writeInt(this.star);
    out.writeInt(this.writable);
    out.writeInt(this.groupType);
    out.writeString(this.description);
    // A null thumbnail is written as null and read back as null.
    out.writeParcelable(this.thumbnail, flags);
    out.writeInt(this.freeze);
    out.writeInt(this.invite);
    out.writeInt(this.newFeed);
  }

  /**
   * Reads one row by column name. These names differ from the JSON keys, for example "feed_group"
   * versus "feedgroup" and "new_feed_count" versus "newfeed". thumbnail, groupType and description
   * are not read and keep their defaults.
   */
  public FeedGroupInfo(Cursor cursor) {
    teamId = cursor.getLong(cursor.getColumnIndex("team"));
    feedGroupId = cursor.getLong(cursor.getColumnIndex("feed_group"));
    groupName = cursor.getString(cursor.getColumnIndex("group_name"));
    userCount = cursor.getInt(cursor.getColumnIndex("user_count"));
    memberType = cursor.getInt(cursor.getColumnIndex("member_type"));
    watchFeed = cursor.getInt(cursor.getColumnIndex("watch_feed"));
    write = cursor.getInt(cursor.getColumnIndex("write"));
    remove = cursor.getInt(cursor.getColumnIndex("remove"));
    replyWrite = cursor.getInt(cursor.getColumnIndex("reply_write"));
    replyRemove = cursor.getInt(cursor.getColumnIndex("reply_remove"));
    alertType = cursor.getInt(cursor.getColumnIndex("alert_type"));
    alertFeed = cursor.getInt(cursor.getColumnIndex("alert_feed"));
    alertReply = cursor.getInt(cursor.getColumnIndex("alert_reply"));
    star = cursor.getInt(cursor.getColumnIndex("star"));
    writable = cursor.getInt(cursor.getColumnIndex("writable"));
    freeze = cursor.getInt(cursor.getColumnIndex("freeze"));
    invite = cursor.getInt(cursor.getColumnIndex("invite"));
    newFeed = cursor.getInt(cursor.getColumnIndex("new_feed_count"));
  }

  public FeedGroupInfo(Parcel in) {
    this.feedGroupId = in.readLong();
    this.teamId = in.readLong();
    this.groupName = in.readString();
    this.userCount = in.readInt();
    this.memberType = in.readInt();
    this.watchFeed = in.readInt();
    this.write = in.readInt();
    this.remove = in.readInt();
    this.replyWrite = in.readInt();
    this.replyRemove = in.readInt();
    this.alertType = in.readInt();
    this.alertFeed = in.readInt();
    this.alertReply = in.readInt();
    this.star = in.readInt();
    this.writable = in.readInt();
    this.groupType = in.readInt();
    this.description = in.readString();
    // The ThumbnailInfo class loader lets the nested Parcelable's class be resolved when it is
    // read back.
    this.thumbnail = in.readParcelable(ThumbnailInfo.class.getClassLoader());
    this.freeze = in.readInt();
    this.invite = in.readInt();
    this.newFeed = in.readInt();
  }

  /**
   * Used by the framework when unparcelling and by copy.
   */
  public static final Parcelable.Creator<FeedGroupInfo> CREATOR = new Parcelable.Creator<FeedGroupInfo>() {
    @Override
    public FeedGroupInfo createFromParcel(Parcel source) {
      return new FeedGroupInfo(source);
    }

    @Override
    public FeedGroupInfo[] newArray(int size) {
      return new FeedGroupInfo[size];
    }
  };
}
