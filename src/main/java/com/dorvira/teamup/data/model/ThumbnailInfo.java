/*
 * Describes a thumbnail image by host, path and size and turns host and path into addresses.
 * getUrl joins host and path with a single slash, getUrl(int) hands that result to
 * ResourceUtils.resizeUrl, and buildUrl builds an https address with a size segment between host
 * and path. Instances come from JSON, a database Cursor or a Parcel.
 */
package com.dorvira.teamup.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import unnamed.ResourceUtils;

@JsonObject
public class ThumbnailInfo implements Parcelable {


    @JsonField(name = "path")
    public String path; // child_path

    @JsonField(name = "host")
    public String host; // host;

    @JsonField(name = "width")
    public int width; // width

    @JsonField(name = "height")
    public int height; // height

    public void setPath(String path) {
        this.path = path;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** The thumbnail's address: the host followed by the path. */
    public String getUrl() {
        // Nulls become empty strings, so a missing host or path adds nothing to the result.
        String h = host == null ? "" : host, p = path == null ? "" : path;
        // Host img/ with path /a.jpg gives img/a.jpg, host img with path a.jpg gets a slash added
        // and gives img/a.jpg, and host img with path /a.jpg reaches the last line and also gives
        // img/a.jpg; an empty host returns the path unchanged.
        if (h.endsWith("/") && p.startsWith("/")) return h + p.substring(1);
        if (!h.isEmpty() && !h.endsWith("/") && !p.isEmpty() && !p.startsWith("/")) return h + "/" + p;
        return h + p;
    }

    /** The address of a copy resized to size pixels. */
    public String getUrl(int size) {
        return ResourceUtils.resizeUrl(getUrl(), size);
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Host is written before path, matching the read order of the Parcel constructor.
        dest.writeString(host);
        dest.writeString(path);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    public ThumbnailInfo() {
    }

    /**
     * Only host and path are read, path from the child_path column; width and height stay 0.
     */
    public ThumbnailInfo(Cursor c) {
        this.host = c.getString(c.getColumnIndex("host"));
        this.path = c.getString(c.getColumnIndex("child_path"));
    }

    public ThumbnailInfo(Parcel in) {
        this.host = in.readString();
        this.path = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public String buildUrl(int size) {
        StringBuilder drawAbleUrl = new StringBuilder();
        drawAbleUrl.append("https://");

        drawAbleUrl.append(host);

        drawAbleUrl.append("/r")
                .append(size)
                .append("x")
                .append(size)
                .append("/");

        drawAbleUrl.append(path);

        return drawAbleUrl.toString();
    }

    public String getThumbnailUrl() {
        // TODO 200 400? 옵션은 어디서 받아오나?
        return buildUrl(400);
    }

    public static final Creator<ThumbnailInfo> CREATOR = new Creator<ThumbnailInfo>() {
        @Override
        public ThumbnailInfo createFromParcel(Parcel source) {
            return new ThumbnailInfo(source);
        }

        @Override
        public ThumbnailInfo[] newArray(int size) {
            return new ThumbnailInfo[size];
        }
    };
}
