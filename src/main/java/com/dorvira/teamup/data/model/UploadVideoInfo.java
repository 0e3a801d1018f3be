/*
 * Describes a local video file chosen for upload by name, path, MIME type and byte size. It serves
 * these through the FileMetadata accessors and can be passed between components as a Parcelable;
 * writeToParcel and the Parcel constructor move the four fields in the same order.
 */
package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FileMetadata;

public class UploadVideoInfo implements Parcelable, FileMetadata{

    public String fileName;
    public String filePath;
    public String mimeType;
    public long sizeBytes;


    /**
     * The FileMetadata accessors return the fields as stored; after the no-argument constructor
     * the strings are null and the size is 0.
     */
    @Override
    public String getPath() {
        return filePath;
    }

    @Override
    public String getMimeType() {
        return mimeType;
    }

    @Override
    public String name() {
        return fileName;
    }

    @Override
    public long size() {
        return sizeBytes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeString(this.mimeType);
        dest.writeLong(this.sizeBytes);
    }

    public UploadVideoInfo() {
    }

    public UploadVideoInfo(String fileName, String filePath, String mimeType, long sizeBytes) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.mimeType = mimeType;
        this.sizeBytes = sizeBytes;
    }

    public UploadVideoInfo(Parcel in) {
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.mimeType = in.readString();
        this.sizeBytes = in.readLong();
    }

    /**
     * Lets Android rebuild instances and arrays of them from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<UploadVideoInfo> CREATOR = new Creator<UploadVideoInfo>() {
        @Override
        public UploadVideoInfo createFromParcel(Parcel source) {
            return new UploadVideoInfo(source);
        }

        @Override
        public UploadVideoInfo[] newArray(int size) {
            return new UploadVideoInfo[size];
        }
    };
}
