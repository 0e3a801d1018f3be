/*
 * Holds one team's data as received in JSON and passed between Android components as a Parcelable.
 * The @JsonField fields are read and written by TeamInfo$$JsonObjectMapper, while usedSizeMb,
 * sizeLimitMb, plan, license and selected are not touched by that mapper. writeToParcel and the
 * Parcel constructor copy a set of fields in one fixed order. The status string decides
 * membership, both in isValid and in filterApproved.
 */
package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;

@JsonObject
public class TeamInfo implements Parcelable {

    @JsonField(name = "index")
    public long index;

    @JsonField(name = "name")
    public String name;

    @JsonField(name = "status")
    public String status;

    @JsonField(name = "time")
    public long time;

    @JsonField(name = "department")
    public ArrayList<DepartmentInfo> departments;

    /**
     * Starts as an empty string rather than null, so isInviteAll is false for a team built without
     * JSON; a JSON null still replaces it with null.
     */
    @JsonField(name = "invite_user")
    public String inviteUser = "";

    @JsonField(name = "users")
    public ArrayList<UserInfo> users;

    /**
     * Starts as an empty list so the Parcel constructor's readList has a list to add to; the JSON
     * mapper replaces it, or sets it to null when user_role is not an array.
     */
    @JsonField(name = "user_role")
    public ArrayList<String> userRoles = new ArrayList<>();

    public long usedSizeMb;
    public long sizeLimitMb;

    public String plan;

    public TeamLicenseInfo license;

    // stored in megabytes, returned in bytes
    public long getUsedSizeMb() {
        return usedSizeMb * 1024 * 1024;
    }

    /**
     * Same conversion as getUsedSizeMb: a stored 5 returns 5 * 1024 * 1024 = 5242880.
     */
    public long getSizeLimitMb() {
        return sizeLimitMb * 1024 * 1024;
    }

    public boolean isInviteAll() {
        // Comparing from the literal side makes this false, not a NullPointerException, when
        // inviteUser is null; isValid and isPremium work the same way.
        return "all".equals(inviteUser);
    }

    /**
     * Only an approved membership ("approval") counts as a team of the user.
     */
    public boolean isValid() {
        return "approval".equals(status);
    }

    public boolean isPremium() {
        return "premium".equals(plan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in TeamInfo(Parcel) exactly, since a
        // Parcel carries no field names.
        dest.writeLong(index);
        dest.writeString(name);
        dest.writeString(status);
        dest.writeLong(time);
        dest.writeString(inviteUser);
        dest.writeTypedList(departments);
        dest.writeTypedList(users);
        dest.writeList(userRoles);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
        dest.writeParcelable(license, flags);
    }

    /**
     * Leaves status null, so isValid is false and filterApproved drops a team made this way.
     */
    public TeamInfo(String teamName, boolean selected) {
        this.index = -2147483647L;
        this.name = teamName;
        this.selected = selected;
    }

    public TeamInfo(Parcel in) {
        this.index = in.readLong();
        this.name = in.readString();
        this.status = in.readString();
        this.time = in.readLong();
        this.inviteUser = in.readString();
        this.departments = in.createTypedArrayList(DepartmentInfo.CREATOR);
        this.users = in.createTypedArrayList(UserInfo.CREATOR);
        // readList appends into the list the field initializer already created, so userRoles is
        // not null after this constructor.
        in.readList(this.userRoles, null);
        selected = in.readByte() != 0;
        // The TeamLicenseInfo class loader lets the Parcel find that class when rebuilding
        // license.
        this.license = in.readParcelable(TeamLicenseInfo.class.getClassLoader());
    }

    /**
     * Removes every team whose status is not "approval" from the given list itself and returns
     * that same list; only a null or empty input gets a new list. Statuses approval, wait,
     * approval leave two entries.
     */
    public static ArrayList<TeamInfo> filterApproved(ArrayList<TeamInfo> teamInfos) {
        if (teamInfos == null || teamInfos.isEmpty()) {
            return new ArrayList<>();
        }

        for (int i = 0; i < teamInfos.size(); i++) {

            String status = teamInfos.get(i).status;

            if (status == null || !status.equals("approval")) {
                // After removing index i the next entry shifts down into i, so i is decremented to
                // check that entry on the next pass instead of skipping it.
                teamInfos.remove(i);
                i--;
            }

        }
        return teamInfos;
    }


    public TeamInfo() {
    }

    public static final Creator<TeamInfo> CREATOR = new Creator<TeamInfo>() {
        @Override
        public TeamInfo createFromParcel(Parcel source) {
            return new TeamInfo(source);
        }

        @Override
        public TeamInfo[] newArray(int size) {
            return new TeamInfo[size];
        }
    };

    /**
     * Not part of the JSON; it travels through Parcels as one byte and is set by the two-argument
     * constructor.
     */
    public boolean selected;
}
