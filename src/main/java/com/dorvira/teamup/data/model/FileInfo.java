/*
 * Holds the metadata of one stored file or folder and moves it between three forms: JSON through
 * the generated mapper, a positional Parcel, and a database row read by the Cursor constructor.
 * The location string is switched by moveToTrash, restore and moveTo. An empty id together with a
 * location marks the virtual root entries that the three create factories build. The other methods
 * derive display text, icons and image requests from the fields, and make copies for copy
 * operations.
 */
package com.dorvira.teamup.data.model;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.hshi.R;

import unnamed.ImageLoader;
import unnamed.FileDateFormatter;
import unnamed.ViewUtils;
import unnamed.StringBuilders;
import unnamed.ImageRequest;

@JsonObject
public class FileInfo implements Parcelable, Cloneable {
    public static final Parcelable.Creator<FileInfo> CREATOR = new Parcelable.Creator<FileInfo>() {
        public FileInfo createFromParcel(Parcel source) {
            return new FileInfo(source);
        }

        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
    @JsonField(name = "id")
    public String id;
    @JsonField(name = "owner")
    public long owner;
    @JsonField(name = "type")
    public String type;
    @JsonField(name = "name")
    public String name = "";
    @JsonField(name = "size")
    public long size;
    @JsonField(name = "msg")
    public long msg;
    /**
     * Timestamps are in seconds: the mutators store currentTimeMillis / 1000, and the text helpers
     * multiply by 1000 before formatting. A value of 0 means unset and renders as "".
     */
    @JsonField(name = "created")
    public long created;
    @JsonField(name = "modified")
    public long modified;
    // "normal", "trash", "stash" 므 지정하넴
    @JsonField(name = "location")
    public String location = "normal";
    @JsonField(name = "folder")
    public Folder folder;
    @JsonField(name = "thumbnail")
    public ThumbnailInfo thumbnail;
    @JsonField(name = "feed")
    public long feed; // 피드 넘버
    @JsonField(name = "room")
    public long room;
    @JsonField(name = "reply")
    public long reply;
    @JsonField(name = "parent")
    public long parent;
    @JsonField(name = "feedcount")
    public int feedCount = 0;
    @JsonField(name = "chatcount")
    public int chatCount = 0;
    @JsonField(name = "notecount")
    public int noteCount = 0;
    /**
     * description, hash, groupId and localId have no JsonField, so they never reach JSON; the
     * Parcel and copyWithId carry them. The Parcel does not carry parentInfo, so an unparceled
     * instance has it null.
     */
    public String description = "";
    public String hash;
    /**
     * A JsonField without a name uses the field name as the key. That is why the mapper reads
     * "uploadFileName" in camel case while the other keys are lower case.
     */
    @JsonField
    public String uploadFileName;
    @JsonField
    public String uploadFileMimeType;
    @JsonField
    public String uploadFilePath;
    public FileInfo parentInfo;
    public long groupId;
    public long localId;

    /**
     * Used by the JSON mapper and the factories. Field initializers still run, so name starts as
     * "" and location as "normal".
     */
    public FileInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Parcel values are
     * positional, so adding or moving a field in one method means changing the other as well.
     * feedCount, chatCount and noteCount are not in the stream and stay 0.
     */
    public FileInfo(Parcel in) {
        this.id = in.readString();
        this.owner = in.readLong();
        this.type = in.readString();
        this.name = in.readString();
        this.size = in.readLong();
        this.msg = in.readLong();
        this.created = in.readLong();
        this.modified = in.readLong();
        this.location = in.readString();
        this.folder = in.readParcelable(Folder.class.getClassLoader());
        this.thumbnail = in.readParcelable(ThumbnailInfo.class.getClassLoader());
        this.uploadFileName = in.readString();
        this.uploadFileMimeType = in.readString();
        this.uploadFilePath = in.readString();
        this.room = in.readLong();
        this.description = in.readString();
        this.groupId = in.readLong();
        this.feed = in.readLong();
        this.hash = in.readString();
        this.reply = in.readLong();
        this.parent = in.readLong();
        this.localId = in.readLong();
    }

    /**
     * Empty id plus location "normal" make isNormalRoot true. owner stays 0, so hasNoOwner and
     * isTopLevel are true as well.
     */
    public static FileInfo createMyCloud(Context context, long roomId) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.id = "";
        fileInfo.location = "normal";
        fileInfo.name = context.getString(R.string.my_cloud);
        fileInfo.groupId = roomId;
        return fileInfo;
    }

    public static FileInfo createStash(Context context, long roomId) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.id = "";
        fileInfo.location = "stash";
        fileInfo.name = context.getString(R.string.stash);
        fileInfo.groupId = roomId;
        return fileInfo;
    }

    public static FileInfo createTrash(Context context, long roomId) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.id = "";
        fileInfo.location = "trash";
        fileInfo.name = context.getString(R.string.trashcan);
        fileInfo.groupId = roomId;
        return fileInfo;
    }

    public boolean hasNoOwner() {
        return owner == 0;
    }

    public boolean isFolder() {
        if (type == null) return false;
        return type.equals("folder");
    }

    /**
     * Worked case: a has feed 5 and b has feed 0, both have msg 7 and the same id. The feed branch
     * is skipped because b's feed is 0, and the msg branch returns true. If no key is set on both
     * sides, two distinct objects are unequal even when their ids match.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        if (other == this) return true;
        if (other instanceof FileInfo) {
            FileInfo fileInfo = (FileInfo) other;
            // Same id within the first key both sides have set: feed, message, group, then local id
            if (fileInfo.feed != 0 && feed != 0) {
                return fileInfo.id.equals(this.id) && fileInfo.feed == this.feed;
            } else if (fileInfo.msg != 0 && msg != 0) {
                return fileInfo.id.equals(this.id) && fileInfo.msg == this.msg;
            } else if (fileInfo.groupId != 0 && groupId != 0) {
                return fileInfo.id.equals(this.id) && fileInfo.groupId == this.groupId;
            } else if (fileInfo.localId != 0 && localId != 0) {
                return fileInfo.id.equals(this.id) && fileInfo.localId == this.localId;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Only id is shared by every equality branch in equals
        return id == null ? 0 : id.hashCode();
    }

    /**
     * Besides owner 0, an id equal to "AA" is the other way for isTopLevel to return true.
     */
    public boolean isRootId() {
        if (id == null) return false;
        return id.equals("AA");
    }

    public boolean isImage() {
        if (type == null) return false;
        return type.equals("image");
    }

    public boolean hasNoId() {
        return TextUtils.isEmpty(id);
    }

    public boolean isStash() {
        return location.equals("stash");
    }

    public boolean isStashRoot() {
        return TextUtils.isEmpty(id) && isStash();
    }

    /**
     * Needs a thumbnail as well as an image or video type, unlike isImage and isVideo, which check
     * only the type.
     */
    public boolean isMedia() {
        return thumbnail != null && (type.equals("image") || type.equals("video"));
    }

    public boolean isTrash() {
        return location.equals("trash");
    }

    public boolean isTrashRoot() {
        return TextUtils.isEmpty(id) && isTrash();
    }

    public boolean isTopLevel() {
        return hasNoOwner() || isRootId();
    }

    public boolean isVideo() {
        if (type == null) return false;
        return type.equals("video");
    }

    /**
     * Clearing folder makes getLocationName fall back to the label for the location.
     */
    public void moveToTrash() {
        location = "trash";
        modified = System.currentTimeMillis() / 1000;
        folder = null;
    }

    public void restore() {
        location = "normal";
        modified = System.currentTimeMillis() / 1000;
        folder = null;
    }

    /**
     * Folders get "", which getDescription uses to leave out the size part.
     */
    public String getSizeLabel() {
        if (type.equalsIgnoreCase("folder"))
            return "";
        return ViewUtils.formatFileSize(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeLong(this.owner);
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeLong(this.msg);
        dest.writeLong(this.created);
        dest.writeLong(this.modified);
        dest.writeString(this.location);
        dest.writeParcelable(this.folder, flags);
        dest.writeParcelable(this.thumbnail, flags);
        dest.writeString(this.uploadFileName);
        dest.writeString(this.uploadFileMimeType);
        dest.writeString(this.uploadFilePath);
        dest.writeLong(this.room);
        dest.writeString(this.description);
        dest.writeLong(this.groupId);
        dest.writeLong(this.feed);
        dest.writeString(this.hash);
        dest.writeLong(this.reply);
        dest.writeLong(this.parent);
        dest.writeLong(this.localId);
    }

    /**
     * Object.clone copies field by field, so folder, thumbnail and parentInfo are shared with the
     * original. The declared exception can't be thrown, because the class implements Cloneable.
     */
    @Override
    public FileInfo clone() throws CloneNotSupportedException {
        return (FileInfo) super.clone();
    }

    /**
     * The items must have the same groupId. Then they match if both are normal roots, both are
     * normal with equal ids, or both are trash roots. Stash items never match: two stash roots in
     * the same room return false.
     */
    public boolean isSameItem(FileInfo fileInfo) {
        if (fileInfo == null) return false;
        if (this.groupId != fileInfo.groupId) return false;
        return (this.isNormalRoot() && fileInfo.isNormalRoot()) ||
                (this.isNormal() && fileInfo.isNormal() && this.id.equals(fileInfo.id)) ||
                (this.isTrashRoot() && fileInfo.isTrashRoot());
    }

    public boolean isNormal() {
        return location.equals("normal");
    }

    public boolean isNormalRoot() {
        return TextUtils.isEmpty(id) && isNormal();
    }

    /**
     * A folder's name takes precedence over the location label. An unrecognised location gives "".
     */
    public String getLocationName(Context context) {
        if (folder != null) return folder.getName();
        switch (location) {
            case "normal":
                return context.getString(R.string.my_cloud);
            case "stash":
                return context.getString(R.string.stash);
            case "trash":
                return context.getString(R.string.trashcan);
        }
        return "";
    }

    /**
     * For example, modified 1700000000 is passed to the formatter as 1700000000000 milliseconds.
     */
    public String getModifiedText(Resources resources) {
        if (modified == 0) return "";
        return FileDateFormatter.format(resources, modified * 1000);
    }

    /**
     * Fills only id, feed, type and owner from the named columns; every other field keeps its
     * declared default.
     */
    public FileInfo(Cursor cursor) {
        this.id = cursor.getString(cursor.getColumnIndex("id"));
        this.feed = cursor.getLong(cursor.getColumnIndex("feed_index"));
        this.type = cursor.getString(cursor.getColumnIndex("file_type_media"));
        this.owner = cursor.getLong(cursor.getColumnIndex("is_deleted"));
    }

    public void setRoomAndName(long roomId, String name) {
        groupId = roomId;
        this.name = name;
        modified = System.currentTimeMillis() / 1000;
    }

    /**
     * Starts from clone, so location and the other fields come from this item. The copy gets the
     * new id and is placed in item's folder, or at the top when item is null. Its created and
     * modified are both set to now.
     */
    public FileInfo copyIntoFolder(String toId, FileInfo item) throws CloneNotSupportedException {
        FileInfo copy = clone();
        copy.id = toId;
        copy.folder = (item == null) ? null : new Folder(item.id, item.name);
        copy.modified = (copy.created = System.currentTimeMillis() / 1000);
        return copy;
    }

    /**
     * Resetting location to "normal" moves an item out of trash or stash as well. A null item
     * places it at the top of the normal area.
     */
    public void moveTo(FileInfo item) {
        folder = item == null ? null : new Folder(item.id, item.name);
        location = "normal";
        modified = System.currentTimeMillis() / 1000;
    }

    /**
     * Stash items show their created time and all others their modified time. A file gives "<date>
     * | <size>", while a folder gives only the date.
     */
    public String getDescription(Resources resources) {
        String date;
        if (isStash()) {
            date = getCreatedText(resources);
        } else {
            date = getModifiedText(resources);
        }
        String sizeLabel = getSizeLabel();
        if (sizeLabel.isEmpty()) {
            return date;
        }
        return StringBuilders.concat(date, " | ", sizeLabel);
    }

    /**
     * Items with owner 0 get a placeholder drawable, one for image or video and another for
     * everything else. Other items get an icon chosen from the name.
     */
    public int getIconRes(Context context) {
        int ret;
        if (hasNoOwner()) {
            if (isImage() || isVideo()) ret = R.drawable.img_none;
            else ret = R.drawable.file_none;
        } else {
            ret = ViewUtils.getFileIconRes(context, name);
        }
        return ret;
    }

    /**
     * Image and video items load the thumbnail URL built for px, or uploadFilePath when there is
     * no thumbnail, with media options applied. Every other item loads the file icon picked from
     * the name.
     */
    public ImageRequest loadThumbnail(Context context, int px) {
        ImageRequest request;
        if (isImage() || isVideo()) {
            if (thumbnail != null) {
                request = ImageLoader.with(context)
                        .load(thumbnail.buildUrl(px));
                request.applyMediaOptions();
            } else {
                request = ImageLoader.with(context)
                        .load(uploadFilePath);
                request.applyMediaOptions();
            }
        } else {
            request = ImageLoader.with(context)
                    .load(ViewUtils.getFileIconRes(context, name));
        }
        return request;
    }

    public String getCreatedText(Resources resources) {
        if (created == 0) return "";
        return FileDateFormatter.format(resources, created * 1000);
    }

    /**
     * For example, feed 42 gives "#42".
     */
    public String getFeedTag() {
        return StringBuilders.newBuilder("#").append(feed).toString();
    }

    /**
     * Copies field by field with a new id, and the folder, thumbnail and parentInfo references are
     * shared. feedCount, chatCount, noteCount and the upload fields are not copied, so they stay 0
     * or null.
     */
    public FileInfo copyWithId(String id) {
        FileInfo fileInfo = new FileInfo();
        fileInfo.id = id;
        fileInfo.owner = owner;
        fileInfo.type = type;
        fileInfo.name = name;
        fileInfo.size = size;
        fileInfo.msg = msg;
        fileInfo.created = created;
        fileInfo.modified = modified;
        fileInfo.location = location;
        fileInfo.folder = folder;
        fileInfo.thumbnail = thumbnail;
        fileInfo.feed = feed;
        fileInfo.room = room;
        fileInfo.reply = reply;
        fileInfo.parent = parent;
        fileInfo.description = description;
        fileInfo.groupId = groupId;
        fileInfo.hash = hash;
        fileInfo.parentInfo = parentInfo;
        fileInfo.localId = localId;
        return fileInfo;
    }
}
