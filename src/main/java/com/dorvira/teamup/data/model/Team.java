/*
 * Holds a member's profile fields as read from JSON and lets them travel through an Android
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * because a Parcel is read back by position. tags takes part in neither JSON nor the parcel.
 */
package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.List;

@JsonObject
public class Team  implements Parcelable {
    @JsonField(name = "index")
    public long index;
    @JsonField(name = "name")
    public String name;
    @JsonField(name = "status")
    public String status;
    @JsonField(name = "role")
    public ArrayList<String> role;
    @JsonField(name = "is_profile")
    public boolean isProfile;
    @JsonField(name = "profile_image")
    public String profileImage;
    @JsonField(name = "message")
    public String message;
    @JsonField(name = "mobile")
    public String mobile; // mobile
    @JsonField(name = "phone")
    public String phone; // phone
    @JsonField(name = "position")
    public String position;
 @JsonField(name = "job_title")
    public String jobTitle; // 직책
 @JsonField(name = "department")
    public DepartmentInfo department; // 부서
 @JsonField(name = "user_status")
    public String userStatus;
 @JsonField(name = "memo")
    public String memo;
 /**
  * Not mapped to JSON and not parceled, so it stays null unless set in code and is lost after
  * unparceling.
  */
 public List<String> tags;


    public Team() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in Team(Parcel); adding a field means adding it at
        // the same place in both.
        dest.writeLong(this.index);
        dest.writeString(this.name);
        dest.writeString(this.status);
        // A null role is written as null and comes back as null from createStringArrayList.
        dest.writeStringList(role);
        // The boolean is stored as a byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte((byte) (isProfile ? 1 : 0));
        dest.writeString(this.profileImage);
        dest.writeString(this.message);
        dest.writeString(this.mobile);
        dest.writeString(this.phone);
        dest.writeString(this.position);
        dest.writeString(this.jobTitle);
        // DepartmentInfo must itself be Parcelable; it is read back with its own class loader.
        dest.writeParcelable(this.department, flags);
        dest.writeString(this.userStatus);
        dest.writeString(this.memo);
    }

    public Team(Parcel in) {
        this.index = in.readLong();
        this.name = in.readString();
        this.status = in.readString();
        this.role = in.createStringArrayList();
        this.isProfile = in.readByte() != 0;
        this.profileImage = in.readString();
        this.message = in.readString();
        this.mobile = in.readString();
        this.phone = in.readString();
        this.position = in.readString();
        this.jobTitle = in.readString();
        this.department = in.readParcelable(DepartmentInfo.class.getClassLoader());
        this.userStatus = in.readString();
        this.memo = in.readString();
    }

    /**
     * Used by Android to rebuild Team objects, and arrays of them, from a Parcel.
     */
    public static final Creator<Team> CREATOR = new Creator<Team>() {
        public Team createFromParcel(Parcel source) {
            return new Team(source);
        }

        public Team[] newArray(int size) {
            return new Team[size];
        }
    };
}
