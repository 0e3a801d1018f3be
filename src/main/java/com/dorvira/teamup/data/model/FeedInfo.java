/*
 * Holds one feed post as received from the server, read from the local database, or passed between
 * Android components. The JSON-annotated fields mirror the server's wire names and are filled by
 * the JSON mapper. The remaining public fields (author info, tagged id sets, memo, note, summary
 * and html parts) are set elsewhere. writeToParcel and the Parcel constructor must write and read
 * in exactly the same order, and the Cursor constructor depends on a fixed column order. compareTo
 * orders posts by descending feed id.
 */
package com.dorvira.teamup.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.ui.feed.FeedActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.FeedDetailPresenter;

@JsonObject
public class FeedInfo implements Parcelable, Comparable<FeedInfo> {

    // 조회용 정보
    @JsonField(name = "team")       public long teamId;
    @JsonField(name = "feedgroup")  public long feedGroupId;
    @JsonField(name = "groupname")  public String groupName;
    @JsonField(name = "feed")       public long feedId;
    @JsonField(name = "type")       public int type;
    @JsonField(name = "user")       public long userId;
    @JsonField(name = "push")       public int push;
    @JsonField(name = "len")        public int length;
    /**
     * Starts as an empty string, but a JSON null or a null database column can set it back to
     * null.
     */
    @JsonField(name = "content")    public String content = "";
    @JsonField(name = "removable")  public int removable;
    @JsonField(name = "watch")      public int watch;
    @JsonField(name = "liked")      public int liked;
    @JsonField(name = "tagfeeds")   public String tagFeeds;
    @JsonField(name = "tagusers")   public String tagUsers;
    @JsonField(name = "replycount") public int replyCount;
    @JsonField(name = "likecount")  public int likeCount;
    @JsonField(name = "filecount")  public int fileCount;
    @JsonField(name = "mediacount") public int mediaCount;
    @JsonField(name = "created")    public long created;

    /**
     * The lists start empty so readers can iterate without a null check, but a non-array JSON
     * value replaces them with null. reads alone starts as null.
     */
    @JsonField(name = "files")      public List<FileInfo> files = new ArrayList<>();
    @JsonField(name = "replies")    public List<FeedReplyInfo> replies = new ArrayList<>();
    @JsonField(name = "likes")      public ArrayList<Like> likes = new ArrayList<>();
    @JsonField(name = "reads")      public List<Read> reads = null;

    @JsonField(name = "readcount")  public long readCount;
    @JsonField(name = "parent")     public long parentId;
    @JsonField(name = "reply")      public long replyId;  // 답변 대상 댓글 ID
    @JsonField(name = "inform")     public int inform;    // 피드 알림

    /**
     * Outside the JSON mapping; it is carried through a Parcel but not read from the Cursor.
     */
    public UserInfo userInfo = new UserInfo();

    // 태그된 피드 및 유저 ID
    public HashSet<Long> feedIdSet = new HashSet<>();
    public HashSet<Long> userIdSet = new HashSet<>();

    public String memo = "";
    public String note = "";

    public String summary = "";

    /**
     * The feed's HTML content as rendered for display (FeedHtmlConsumer); outside the JSON mapping.
     */
    public String htmlContent;

    /**
     * The whole html document of an html post being edited, with its style sheet and script;
     * outside the JSON mapping.
     */
    public String fullHtml;
    public String styleSheet;
    public String scriptSource;


    public FeedInfo() {}

    /**
     * Splits a pipe-separated id string and adds each id to feedIdSet without clearing it first,
     * so repeated calls accumulate. Null or the literal text "null" adds nothing. StringTokenizer
     * skips empty pieces, so "12||34|12" yields {12, 34}. A non-numeric piece throws
     * NumberFormatException after the earlier ids are already added. The string is passed in
     * rather than read from tagFeeds.
     */
    public void parseFeedIds(String tagFeeds) {
        if (!(tagFeeds == null || tagFeeds.equals("null"))) {

            StringTokenizer tokenizer = new StringTokenizer(tagFeeds, "|");
            while (tokenizer.hasMoreTokens()) {
                feedIdSet.add(Long.parseLong(tokenizer.nextToken()));
            }
        }

    }

    /**
     * Same parsing as parseFeedIds, filling userIdSet instead.
     */
    public void parseUserIds(String tagUsers) {
        if (!(tagUsers == null || tagUsers.equals("null"))) {

            StringTokenizer tokenizer = new StringTokenizer(tagUsers, "|");
            while (tokenizer.hasMoreTokens()) {
                userIdSet.add(Long.parseLong(tokenizer.nextToken()));
            }
        }
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor; changing one side without
     * the other misreads every later value. replies, reads, parentId, fullHtml, styleSheet and
     * scriptSource are not written, so a copy read back holds their field defaults.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(teamId);
        dest.writeLong(feedGroupId);
        dest.writeString(groupName);
        dest.writeLong(feedId);
        dest.writeInt(type);
        dest.writeLong(userId);
        dest.writeInt(push);
        dest.writeInt(length);
        dest.writeString(content);
        dest.writeInt(removable);
        dest.writeInt(watch);
        dest.writeInt(liked);
        dest.writeString(tagFeeds);
        dest.writeString(tagUsers);
        dest.writeInt(replyCount);
        dest.writeInt(likeCount);
        dest.writeInt(fileCount);
        dest.writeInt(mediaCount);
        dest.writeLong(created);

        // 조회용 하부 클래스
        dest.writeTypedList(files);
        dest.writeTypedList(likes);
        dest.writeLong(readCount);
        dest.writeLong(replyId);
        dest.writeInt(inform);

        dest.writeParcelable(userInfo, flags);

        // writeList takes a List, so each set is copied into one; the Parcel constructor rebuilds
        // the sets from these lists.
        dest.writeList(Arrays.asList(feedIdSet.toArray()));
        dest.writeList(Arrays.asList(userIdSet.toArray()));

        dest.writeString(memo);
        dest.writeString(note);

        dest.writeString(summary);
        dest.writeString(htmlContent);
    }

    @Override
    public int compareTo(FeedInfo another) {
        // Sorts by descending feedId. With this.feedId 10 and another.feedId 7, diff is 3 and the
        // result is -1, so 10 comes first; equal ids compare as 0.
        long diff = feedId - another.feedId;

        if (diff > 0) {
            return -1;
        } else if (diff == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Only a watch value of exactly 1 counts; any other number, including 2, reads as not
     * watching.
     */
    public boolean isWatching() {
        return watch == 1;
    }

    public static final Creator<FeedInfo> CREATOR = new Creator<FeedInfo>() {
        @Override
        public FeedInfo createFromParcel(Parcel in) {
            return new FeedInfo(in);
        }

        @Override
        public FeedInfo[] newArray(int size) {
            return new FeedInfo[size];
        }
    };

    /**
     * Field initializers run before this body, so fields not read here keep their declared
     * defaults: replies is empty, reads is null and parentId is 0.
     */
    public FeedInfo(Parcel in) {
        teamId = in.readLong();
        feedGroupId = in.readLong();
        groupName = in.readString();
        feedId = in.readLong();
        type = in.readInt();
        userId = in.readLong();
        push = in.readInt();
        length = in.readInt();
        content = in.readString();
        removable = in.readInt();
        watch = in.readInt();
        liked = in.readInt();
        tagFeeds = in.readString();
        tagUsers = in.readString();
        replyCount = in.readInt();
        likeCount = in.readInt();
        fileCount = in.readInt();
        mediaCount = in.readInt();
        created = in.readLong();

        files = in.createTypedArrayList(FileInfo.CREATOR);
        likes = in.createTypedArrayList(Like.CREATOR);
        readCount = in.readLong();
        replyId = in.readLong();
        inform = in.readInt();

        userInfo = in.readParcelable(UserInfo.class.getClassLoader());

        // HashSet<Long> to List<Long> to HashSet<Long>
        ArrayList<Long> methodTempList = new ArrayList<>();

        // readList fills the temporary list, and addAll merges it into the empty set created by
        // the field initializer.
        in.readList(methodTempList, feedIdSet.getClass().getClassLoader());
        feedIdSet.addAll(methodTempList);

        ArrayList<Long> userTempList = new ArrayList<>();
        in.readList(userTempList, userIdSet.getClass().getClassLoader());
        userIdSet.addAll(userTempList);

        memo = in.readString();
        note = in.readString();

        summary = in.readString();
        htmlContent = in.readString();
    }


    /**
     * True only when the static FeedActivity.isForeground flag is set and this post's feedId
     * equals FeedDetailPresenter.currentFeedId. Both are shared static values read at call time.
     */
    public boolean isCurrentFeed() {
        return FeedActivity.isForeground
                && feedId == FeedDetailPresenter.currentFeedId;
    }

    // 로컬 DB 커서의 컬럼 순서대로 읽음
    public FeedInfo(Cursor cursor) {
        // The query behind this cursor must select these 21 columns in exactly this order, indices
        // 0 to 20. Lists, tag id sets, userInfo, parentId and replyId are not read and keep their
        // defaults.
        teamId = cursor.getLong(0);
        feedGroupId = cursor.getLong(1);
        groupName = cursor.getString(2);
        feedId = cursor.getLong(3);
        type = cursor.getInt(4);
        userId = cursor.getLong(5);
        push = cursor.getInt(6);
        length = cursor.getInt(7);
        content = cursor.getString(8);
        removable = cursor.getInt(9);
        watch = cursor.getInt(10);
        liked = cursor.getInt(11);
        tagFeeds = cursor.getString(12);
        tagUsers = cursor.getString(13);
        replyCount = cursor.getInt(14);
        likeCount = cursor.getInt(15);
        fileCount = cursor.getInt(16);
        mediaCount = cursor.getInt(17);
        created = cursor.getLong(18);
        readCount = cursor.getLong(19);
        inform = cursor.getInt(20);
    }
}
