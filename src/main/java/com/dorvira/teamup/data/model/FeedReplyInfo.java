/*
 * A single feed reply that the app reads from JSON, passes between Android components as a
 * Parcelable, sorts and renders as styled text. The pipe-separated tag strings become the
 * tagFeedIds and tagUserIds sets when the JSON mapper calls the parse methods, and those sets feed
 * span building in toSpannable. Parcel writing and the Parcel constructor must keep the exact same
 * field order. Sorting groups replies by parentId, then by replyId.
 */
package com.dorvira.teamup.data.model;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

import unnamed.ViewUtils;
import unnamed.ResourceUtils;

@JsonObject
public class FeedReplyInfo implements Parcelable, Comparable<FeedReplyInfo> {

    @JsonField(name = "reply")
    public long replyId;

    @JsonField(name = "user")
    public long userId;

    @JsonField(name = "len")
    public long contentLength;

    @JsonField(name = "content")
    public String content;

    @JsonField(name = "removable")
    public int removable;

    @JsonField(name = "tagfeeds")
    public String tagFeeds;

    @JsonField(name = "tagusers")
    public String tagUsers;

    @JsonField(name = "created")
    public long created;

    @JsonField(name = "liked")
    public int liked;

    @JsonField(name = "likecount")
    public int likeCount;

    @JsonField(name = "team")
    public long teamId;

    @JsonField(name = "feedgroup")
    public long feedGroupId;

    @JsonField(name = "groupname")
    public String groupName;

    @JsonField(name = "joined")
    public int joined;

    @JsonField(name = "feeduser")
    public long feedUserId;

    @JsonField(name = "parent")
    public long parentId;

    @JsonField(name = "contain")
    public long containId;

    /**
     * Filled only by parseTagFeedIds and the Parcel constructor; it has no JSON key, so serialize
     * never writes it.
     */
    public HashSet<Long> tagFeedIds = new HashSet<>();

    public HashSet<Long> tagUserIds = new HashSet<>();

    @JsonField(name = "files")
    public List<FileInfo> files = Collections.emptyList();

    /**
     * Has no JSON key, so it is carried only through the Parcel.
     */
    public UserInfo userInfo;

    public FeedReplyInfo() {

    }

    // Tag ids arrive as a '|'-separated list
    public void parseTagFeedIds(String tags) {
        // Both a null reference and the literal text "null" leave the set untouched. Otherwise
        // "3|17" adds 3 and 17; StringTokenizer skips empty tokens, so "3||17" gives the same
        // result. Ids are added to what is already in the set and never cleared, and a non-numeric
        // token throws NumberFormatException.
        if (tags == null || tags.equals("null")) {
            return;
        }

        StringTokenizer s = new StringTokenizer(tags, "|");
        while (s.hasMoreTokens()) {
            tagFeedIds.add(Long.parseLong(s.nextToken()));
        }
    }

    /**
     * Same rules as parseTagFeedIds, but it fills tagUserIds.
     */
    public void parseTagUserIds(String tags) {
        if (tags == null || tags.equals("null")) {
            return;
        }

        StringTokenizer s = new StringTokenizer(tags, "|");
        while (s.hasMoreTokens()) {
            tagUserIds.add(Long.parseLong(s.nextToken()));
        }
    }

    /**
     * Hands content and contentLength to ViewUtils.isComplete and returns the opposite of its
     * answer.
     */
    public boolean isContentTruncated() {
        return !ViewUtils.isComplete(content, contentLength);
    }

    /**
     * True once clearContent has run, because it resets exactly these two members.
     */
    public boolean isEmpty() {
        return content == null && userId == 0;
    }

    public boolean isLiked() {
        // Only the value 1 counts as liked; any other value, 0 or something else, reads as not
        // liked.
        return liked == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the read order in the Parcel constructor; adding, removing or
     * reordering a member on one side alone shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(replyId);
        dest.writeLong(userId);
        dest.writeLong(contentLength);
        dest.writeString(content);
        dest.writeInt(removable);
        dest.writeString(tagFeeds);
        dest.writeString(tagUsers);
        dest.writeLong(created);
        dest.writeInt(liked);
        dest.writeInt(likeCount);

        dest.writeLong(teamId);
        dest.writeLong(feedGroupId);
        dest.writeString(groupName);
        dest.writeInt(joined);
        dest.writeLong(feedUserId);
        dest.writeLong(parentId);
        dest.writeLong(containId);

        dest.writeParcelable(userInfo, flags);

        // The sets are written as plain lists of Long; the constructor reads them back into lists
        // and adds them to the sets.
        dest.writeList(Arrays.asList(tagFeedIds.toArray()));
        dest.writeList(Arrays.asList(tagUserIds.toArray()));

        dest.writeTypedList(files);
    }

    /**
     * Reads members in the same order writeToParcel wrote them.
     */
    public FeedReplyInfo(Parcel in) {
        replyId = in.readLong();
        userId = in.readLong();
        contentLength = in.readLong();
        content = in.readString();
        removable = in.readInt();
        tagFeeds = in.readString();
        tagUsers = in.readString();
        created = in.readLong();
        liked = in.readInt();
        likeCount = in.readInt();
        teamId = in.readLong();
        feedGroupId = in.readLong();
        groupName = in.readString();
        joined = in.readInt();
        feedUserId = in.readLong();
        parentId = in.readLong();
        containId = in.readLong();

        userInfo = in.readParcelable(UserInfo.class.getClassLoader());

        List<Long> tagFeedList = new ArrayList<>();
        // Each list is read into a temporary list and then merged into the set that the field
        // initializer already created.
        in.readList(tagFeedList, tagFeedIds.getClass().getClassLoader());
        tagFeedIds.addAll(tagFeedList);

        List<Long> tagUserList = new ArrayList<>();
        in.readList(tagUserList, tagUserIds.getClass().getClassLoader());
        tagUserIds.addAll(tagUserList);

        files = in.createTypedArrayList(FileInfo.CREATOR);
    }

    @Override
    public int compareTo(FeedReplyInfo comment) {
        // Uses comparisons rather than subtracting ids, because the long difference cannot be
        // safely cast to int. For example, parent 5 and reply 9 against parent 5 and reply 7: the
        // parents tie, so the reply comparison returns 1.
        int result = parentId < comment.parentId ? -1 : (parentId == comment.parentId ? 0 : 1);
        if (result != 0) {
            return result;
        }

        return replyId < comment.replyId ? -1 : (replyId == comment.replyId ? 0 : 1);
    }

    public static final Creator<FeedReplyInfo> CREATOR = new Creator<FeedReplyInfo>() {
        @Override
        public FeedReplyInfo createFromParcel(Parcel in) {
            return new FeedReplyInfo(in);
        }

        @Override
        public FeedReplyInfo[] newArray(int size) {
            return new FeedReplyInfo[size];
        }
    };

    /**
     * A reply whose parentId equals its own replyId is top level; reply 12 with parent 12 gives
     * false, and reply 15 with parent 12 gives true.
     */
    public boolean isReply() {
        return replyId != parentId;
    }

    // Appends an ellipsis when the content is truncated
    public SpannableStringBuilder toSpannable(long viewId, Resources res) {
        // The tag id sets are passed along with viewId and res so ResourceUtils.buildSpannable can
        // style the content.
        SpannableStringBuilder builder = ResourceUtils.buildSpannable(viewId, new SpannableString(content), tagUserIds, tagFeedIds, res);
        return isContentTruncated() ? builder.append("...") : builder;
    }

    /**
     * Clears only the content and the author id, which is enough to make isEmpty true; ids, counts
     * and tags stay as they were.
     */
    public void clearContent() {
        content = null;
        userId = 0;
    }

}
