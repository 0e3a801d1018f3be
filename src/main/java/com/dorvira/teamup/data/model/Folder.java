/*
 * Holds a folder's id, its name and the id of its parent folder. The generated mapper fills it
 * from JSON through the setters, and Android passes it between components as a Parcelable.
 * toFileInfo turns it into a generic file entry.
 */
package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * A cloud folder as the storage calls list it: its id, name and the id of the folder it is in
 * (empty at the top).
 */
@JsonObject
public class Folder implements Parcelable {
    private String id;
    private String name;
    private String parent;

    public Folder() {
    }

    public Folder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    /**
     * Returns the same field as getParent.
     */
    public String getParentId() {
        return parent;
    }

    /** The folder as a file entry of type "folder". */
    public FileInfo toFileInfo() {
        FileInfo file = new FileInfo();
        file.id = id;
        // A null name becomes "" so the file entry always has a name. The id is copied as it is
        // and may be null, and the parent id is not carried over.
        file.name = name == null ? "" : name;
        file.type = "folder";
        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order id, name, parent must match the read order in Folder(Parcel). Reordering
        // only one side swaps values between the fields.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(parent);
    }

    protected Folder(Parcel in) {
        id = in.readString();
        name = in.readString();
        parent = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a Folder from the strings that writeToParcel
     * wrote.
     */
    public static final Creator<Folder> CREATOR = new Creator<Folder>() {
        @Override
        public Folder createFromParcel(Parcel in) {
            return new Folder(in);
        }

        @Override
        public Folder[] newArray(int size) {
            return new Folder[size];
        }
    };
}
