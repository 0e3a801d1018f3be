package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * JSON keys id, name and parent map to folderId, folderName and parentId. Any key missing from the
 * JSON leaves its field null.
 */
@JsonObject
public class Folder implements Parcelable {

    @JsonField(name = "id")
    public String folderId;

    @JsonField(name = "name")
    public String folderName;

    @JsonField(name = "parent")
    public String parentId;

    public Folder() {
    }

    public Folder(String id, String name) {
        this.folderId = id;
        this.folderName = name;
    }

    /**
     * Reads in the same order writeToParcel writes: id, name, parent. Changing one side without
     * the other shifts every later value.
     */
    public Folder(Parcel p) {
        folderId = p.readString();
        folderName = p.readString();
        parentId = p.readString();
    }

    public String getId() {
        return folderId;
    }

    public String getName() {
        return folderName;
    }

    public void setId(String folderId) {
        this.folderId = folderId;
    }

    public void setName(String folderName) {
        this.folderName = folderName;
    }

    public String getParent() {
        return parentId;
    }

    public void setParent(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Copies only id and name. parentId is not carried into the FileInfo.
     */
    public FileInfo toFileInfo() {
        FileInfo f = new FileInfo();
        f.id = folderId;
        f.name = folderName;
        return f;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(folderId);
        dest.writeString(folderName);
        dest.writeString(parentId);
    }

    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel source) {
            return new Folder(source);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
