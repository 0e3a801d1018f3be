/*
 * Records one like: who gave it ("user") and when ("created"), both read from JSON. It also
 * carries a UserInfo that is not part of the JSON but does travel in a Parcel.
 */
package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Like implements Parcelable {

    @JsonField(name = "created")
    public long createdAt;

    @JsonField(name = "user")
    public long userId;

    /**
     * Starts as an empty UserInfo so it is non-null for objects built from JSON.
     */
    public UserInfo userInfo = new UserInfo();

    public Like() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is userId, createdAt, userInfo, which differs from the field order but matches
        // Like(Parcel). Both sides must change together.
        dest.writeLong(this.userId);
        dest.writeLong(this.createdAt);
        dest.writeParcelable(this.userInfo, flags);
    }

    public Like(Parcel in) {
        this.userId = in.readLong();
        this.createdAt = in.readLong();
        // Uses UserInfo's class loader so the nested Parcelable can be found when it is
        // unparcelled.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<Like> CREATOR = new Parcelable.Creator<Like>() {
        public Like createFromParcel(Parcel source) {
            return new Like(source);
        }

        public Like[] newArray(int size) {
            return new Like[size];
        }
    };
}
