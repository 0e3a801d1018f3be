/*
 * A parcelable holder for one item of shared content, where the int type picks which payload field
 * counts: text, image, video, intent, nested shares, files or a link. hasContent checks only the
 * field or fields that belong to the current type. The Parcel constructor reads every field in the
 * same order writeToParcel writes them. Nested shares go through this class's own CREATOR, so a
 * list of shares round-trips recursively.
 */
package com.dorvira.teamup.data.model.internal;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorvira.teamup.data.model.FileInfo;
import com.dorvira.teamup.data.model.ImageInfo;
import com.dorvira.teamup.data.model.UploadVideoInfo;

import java.util.ArrayList;

public class Share implements Parcelable {

    /**
     * Selects the payload that hasContent inspects: 0 text, 1 image, 2 video, 3 or 4 intent, 5
     * shares, 6 files, 7 link; any other value makes hasContent return false.
     */
    public int type;
    public String text;
    public ImageInfo image;
    public UploadVideoInfo video;
    public Intent intent;
    public ArrayList<Share> shares;
    public ArrayList<FileInfo> files;
    public String linkUrl;
    public String linkTitle;
    public String linkImage;

    public Share() {
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public ArrayList<FileInfo> getFiles() {
        return files;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public String getLinkImage() {
        return linkImage;
    }

    public Intent getIntent() {
        return intent;
    }

    public ArrayList<Share> getShares() {
        return shares;
    }

    public ImageInfo getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public UploadVideoInfo getVideo() {
        return video;
    }

    /**
     * Returns true only when the payload for the current type is present. Text counts when it is
     * non-null, even if it is "". An image or video also needs a non-empty originalPath or
     * mimeType. A link needs all three of url, title and image, so type 7 with only linkUrl set
     * returns false.
     */
    public boolean hasContent() {
        boolean hasContent = false;
        // 0: text, 1: image, 2: video, 3/4: intent, 5: shares, 6: files, 7: link
        switch (type) {
            case 0:
                if (text != null) hasContent = true;
                break;
            case 1:
                if (image != null && !TextUtils.isEmpty(image.originalPath))
                    hasContent = true;
                break;
            case 2:
                if (video != null && !TextUtils.isEmpty(video.mimeType)) hasContent = true;
                break;
            case 3:
            case 4:
                if (intent != null) hasContent = true;
                break;
            case 5:
                if (shares != null) hasContent = true;
                break;
            case 6:
                if (files != null) hasContent = true;
                break;
            case 7:
                if (linkUrl != null && linkTitle != null && linkImage != null) hasContent = true;
                break;
        }
        return hasContent;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; adding a field means
     * inserting it at the same position in both methods.
     */
    public Share(Parcel in) {
        type = in.readInt();
        text = in.readString();
        image = in.readParcelable(ImageInfo.class.getClassLoader());
        video = in.readParcelable(UploadVideoInfo.class.getClassLoader());
        intent = in.readParcelable(Intent.class.getClassLoader());
        // Uses this class's own CREATOR, so each nested Share is rebuilt by this constructor; a
        // null list written by writeTypedList comes back as null.
        shares = in.createTypedArrayList(CREATOR);
        files = in.createTypedArrayList(FileInfo.CREATOR);
        linkUrl = in.readString();
        linkTitle = in.readString();
        linkImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(text);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(intent, flags);
        dest.writeTypedList(shares);
        dest.writeTypedList(files);
        dest.writeString(linkUrl);
        dest.writeString(linkTitle);
        dest.writeString(linkImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel and Intent extras rebuild Share instances, including the nested entries in
     * shares.
     */
    public static final Creator<Share> CREATOR = new Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel in) {
            return new Share(in);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
