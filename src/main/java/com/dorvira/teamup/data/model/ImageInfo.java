/*
 * Describes an image chosen for upload, with its file name, uri, original path, resized path and a
 * sequence number. It travels between Android components as a Parcelable and answers the
 * FileMetadata calls. Its local file is the resized copy when a resized path is set, otherwise the
 * original.
 */
package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

import unnamed.FileMetadata;

public class ImageInfo implements Parcelable, FileMetadata {
    /**
     * The "" defaults let getMimeType call isEmpty on a freshly constructed object.
     */
    public String fileName = "";
    public String uri = "";
    public String originalPath = "";
    public String resizedPath = "";
    public int sequence;

    public ImageInfo() {
    }

    public ImageInfo(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads four strings and then the int, in the same order that writeToParcel writes them.
     */
    public void readFromParcel(Parcel parcel) {
        fileName = parcel.readString();
        uri = parcel.readString();
        originalPath = parcel.readString();
        resizedPath = parcel.readString();
        sequence = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(uri);
        dest.writeString(originalPath);
        dest.writeString(resizedPath);
        dest.writeInt(sequence);
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        public ImageInfo createFromParcel(Parcel in) {
            return new ImageInfo(in);
        }

        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };

    @Override
    public String getMimeType() {
        // Returns a local file path, not a MIME type. For example, an empty resizedPath returns
        // originalPath.
        return resizedPath.isEmpty() ? originalPath : resizedPath;
    }

    @Override
    public String getPath() {
        // Returns the uri, not the local file path.
        return uri;
    }

    @Override
    public String name() {
        return fileName;
    }

    @Override
    public long size() {
        // File.length gives 0 when the chosen path does not exist.
        return new File(getMimeType()).length();
    }
}
