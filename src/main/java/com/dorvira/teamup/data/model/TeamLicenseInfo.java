/*
 * Holds a team's license terms as read from JSON and carried in Parcels, as in TeamInfo's license
 * field. writeToParcel and the Parcel constructor move all eight fields in the same order: five
 * longs, then three strings.
 */
package com.dorvira.teamup.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class TeamLicenseInfo implements Parcelable {

    /**
     * Used by Parcel readers, TeamInfo's readParcelable among them, to rebuild instances through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<TeamLicenseInfo> CREATOR = new Parcelable.Creator<TeamLicenseInfo>() {
        @Override
        public TeamLicenseInfo createFromParcel(Parcel source) {
            return new TeamLicenseInfo(source);
        }

        @Override
        public TeamLicenseInfo[] newArray(int size) {
            return new TeamLicenseInfo[size];
        }
    };

    @JsonField(name = "team_index")
    public long teamIndex;
    @JsonField(name = "user_count")
    public long userCount;
    @JsonField(name = "user_idx")
    public long userIdx;
    @JsonField(name = "user_disk_size")
    public long userDiskSize;
    @JsonField(name = "upload_limit")
    public long uploadLimit;
    @JsonField(name = "license_type")
    public String licenseType;
    @JsonField(name = "start_date")
    public String startDate;
    @JsonField(name = "end_date")
    public String endDate;

    /**
     * Returns the stored value unchanged, with no unit conversion, unlike the size getters of
     * TeamInfo.
     */
    public long getUserDiskSize() {
        return userDiskSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Changing the order of any write here without the matching read in
        // TeamLicenseInfo(Parcel) would shift every later value into the wrong field.
        dest.writeLong(teamIndex);
        dest.writeLong(userCount);
        dest.writeLong(userIdx);
        dest.writeLong(userDiskSize);
        dest.writeLong(uploadLimit);
        dest.writeString(licenseType);
        dest.writeString(startDate);
        dest.writeString(endDate);
    }

    public TeamLicenseInfo() {
    }

    public TeamLicenseInfo(Parcel in) {
        this.teamIndex = in.readLong();
        this.userCount = in.readLong();
        this.userIdx = in.readLong();
        this.userDiskSize = in.readLong();
        this.uploadLimit = in.readLong();
        this.licenseType = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
    }
}
