/*
 * A JSON-mapped pair of strings, id and origin, that can also be passed through an Android Parcel.
 * The Parcel constructor reads the two strings in the order writeToParcel writes them.
 */
package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class FileCopyResult implements Parcelable {
    @JsonField(name = "id")
    public String id;

    @JsonField(name = "origin")
    public String origin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(origin);
    }

    public FileCopyResult(Parcel in) {
        id = in.readString();
        origin = in.readString();
    }

    public FileCopyResult() {

    }

    public static final Parcelable.Creator<FileCopyResult> CREATOR = new Parcelable.Creator<FileCopyResult>() {
        @Override
        public FileCopyResult createFromParcel(Parcel in) {
            return new FileCopyResult(in);
        }

        @Override
        public FileCopyResult[] newArray(int size) {
            return new FileCopyResult[size];
        }
    };

}
