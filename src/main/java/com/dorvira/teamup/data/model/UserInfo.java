/*
 * Holds one user's profile and team membership, filled from JSON by the generated mapper through
 * its @JsonField keys and passed between Android components as a Parcelable. The field
 * initializers give the values that remain when a key is missing from the JSON or a field is not
 * carried by the parcel. Display helpers build a position label from shared static flags and turn
 * the dash-separated birthday string into a localized date. formatBirthday relies on the year,
 * month, day array that parseBirthday returns.
 */
package com.dorvira.teamup.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.data.model.extra.user.UserCompanyExtras;
import com.dorvira.teamup.hshi.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import unnamed.AppConfig;
import unnamed.ResourceUtils;

@JsonObject
public class UserInfo implements Parcelable {
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    @JsonField(name = "email")
    public String email = "";

    @JsonField(name = "name")
    public String name = "";

    @JsonField(name = "birthday")
    public String birthday = "";

    @JsonField(name = "profile_image")
    public String profileImage = "";

    @JsonField(name = "message")
    public String message = "";

    @JsonField(name = "status")
    public String status = "";

    @JsonField(name = "mobile")
    public String mobile = "";

    @JsonField(name = "phone")
    public String phone = "";

    @JsonField(name = "teams")
    public ArrayList<Team> teams = new ArrayList<>();

    @JsonField(name = "users")
    public ArrayList<Long> users = new ArrayList<>();

    @JsonField(name = "is_active")
    public boolean active = true;

    @JsonField(name = "account")
    public String account = "";

    @JsonField(name = "extra")
    public UserCompanyExtras extras = new UserCompanyExtras();

    @JsonField(name = "is_delete")
    public boolean deleted = false;

    @JsonField(name = "organization_index")
    public Long organizationIndex = 0L;

    @JsonField(name = "is_primary")
    public Boolean primary = true;

    @JsonField(name = "pc_status")
    public String pcStatus = "";

    @JsonField(name = "mobile_status")
    public String mobileStatus = "";

    @JsonField(name = "is_bot")
    public boolean isBot;

    /**
     * Not mapped to JSON; only the parcel carries it.
     */
    public String displayStatus = "";

    @JsonField(name = "position")
    public String position;

    @JsonField(name = "job_title")
    public String jobTitle;

    @JsonField(name = "department")
    public DepartmentInfo department;

    @JsonField(name = "user")
    public long userId;

    @JsonField(name = "team")
    public long teamId;

    public long createdAt;

    @JsonField(name = "user_status")
    public String userStatus;

    @JsonField(name = "is_lunar")
    public boolean lunar;

    @JsonField(name = "memo")
    public String memo;

    @JsonField(name = "index")
    public long index;

    /** Unknown user 처리 하기위해 쓰는 특별한 UserInfo */
    public boolean unknown = false;

    /**
     * The name comes from the unknown_user string resource, and the other text fields are set to
     * empty strings so callers can display them without null checks.
     */
    public static UserInfo createUnknown(Context context, long teamId, long itemId) {
        UserInfo userInfo = new UserInfo();
        userInfo.setTeamId(teamId);
        userInfo.setIndex(itemId);
        userInfo.name = context.getString(R.string.unknown_user);
        userInfo.email = "";
        userInfo.account = "";
        userInfo.profileImage = "";
        userInfo.message = "";
        userInfo.status = "";
        userInfo.createdAt = 0L;

        userInfo.unknown = true;

        return userInfo;
    }

    public void setTeamId(long teamId) {
        this.teamId = teamId;
    }

    public UserInfo() {
        /*no-op*/
    }

    public UserInfo(long teamId, long itemId) {
        this.teamId = teamId;
        this.index = itemId;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public String getProfileImageUrl(int size) {
        return ResourceUtils.getProfileImageUrl(profileImage, size);
    }

    /**
     * With both static flags on, jobTitle "Lead" and position "Manager" give "Lead/Manager". With
     * AppConfig.dedupePositionTitle set and both equal to "Lead", the result stays "Lead". If a
     * flag is off or a value is empty, only the other part, or "", is returned.
     */
    public String getPositionLabel() {
        String result = "";

        if (showJobTitle && !TextUtils.isEmpty(jobTitle)) {
            result = jobTitle;
        }

        if (showPosition && !TextUtils.isEmpty(position)) {
            if (!result.isEmpty()) {
                if(AppConfig.dedupePositionTitle && position.equals(jobTitle)) {
                } else {
                    result = result + "/" + position;
                }
            } else {
                result = position;
            }
        }

        return result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTeamId() {
        return teamId;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    /**
     * Static, so one setting applies to every UserInfo's getPositionLabel.
     */
    public static boolean showPosition;
    public static boolean showJobTitle;

    public boolean hidden = false;
    public boolean expanded = false;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes must match the reads in UserInfo(Parcel) exactly. Fields not written
        // here, such as extras, isBot, deleted, primary and organizationIndex, come back with
        // their initializer values.
        dest.writeLong(index);
        dest.writeString(email);
        dest.writeString(account);
        dest.writeString(name);
        dest.writeString(birthday);
        dest.writeByte(lunar ? (byte) 1 : 0);
        dest.writeString(profileImage);
        dest.writeString(message);
        dest.writeString(status);
        dest.writeString(mobile);
        dest.writeString(phone);
        dest.writeString(position);
        dest.writeString(jobTitle);
        dest.writeTypedList(teams);
        dest.writeParcelable(department, flags);
        dest.writeLong(userId);
        dest.writeLong(teamId);
        dest.writeList(users);
        dest.writeString(pcStatus);
        dest.writeString(mobileStatus);
        dest.writeString(displayStatus);
        dest.writeLong(createdAt);
        dest.writeString(userStatus);
        dest.writeString(memo);
        // Stored inverted: true is written as 0, and the reader maps 0 back to true.
        dest.writeInt(active ? 0 : 1);
    }

    public UserInfo(Parcel in) {
        index = in.readLong();
        email = in.readString();
        account = in.readString();
        name = in.readString();
        birthday = in.readString();
        lunar = in.readByte() != 0;
        profileImage = in.readString();
        message = in.readString();
        status = in.readString();
        mobile = in.readString();
        phone = in.readString();
        position = in.readString();
        jobTitle = in.readString();
        teams = in.createTypedArrayList(Team.CREATOR);
        department = in.readParcelable(DepartmentInfo.class.getClassLoader());
        userId = in.readLong();
        teamId = in.readLong();
        // Field initializers run before this constructor body, so users already holds an empty
        // list that readList appends into.
        in.readList(users, null);
        pcStatus = in.readString();
        mobileStatus = in.readString();
        displayStatus = in.readString();
        createdAt = in.readLong();
        userStatus = in.readString();
        memo = in.readString();
        active = in.readInt() == 0;
    }

    public UserCompanyExtras getExtras() {
        return extras;
    }

    public void setExtras(UserCompanyExtras support) {
        // Null never replaces the current value, so an object built by the default constructor and
        // filled by the mapper keeps a non-null extras.
        this.extras = support == null ? this.extras : support;
    }

    /**
     * Returns "" when the birthday cannot be parsed. In a Korean default locale, the pattern
     * includes the year only when useYear is set and the year is non-zero, so "03-15" gives a
     * month-day form. Other locales use the LONG date style.
     */
    public String formatBirthday(boolean useYear) {
        int[] parsed = parseBirthday();
        if (parseBirthday() == null) {
            return "";
        }

        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 from the string becomes index 2.
        cal.set(parsed[0], parsed[1] - 1, parsed[2]);

        DateFormat dateFormat;
        if (Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.KOREAN.getLanguage())) {
            dateFormat = new SimpleDateFormat((useYear && parsed[0] != 0 ? "yyyy\ub144 M\uc6d4 d\uc77c" : "M\uc6d4 d\uc77c"), Locale.KOREAN);
        } else {
            dateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault());
        }

        return dateFormat.format(cal.getTime());
    }

    /**
     * Splits on '-' and right-aligns the numbers into [year, month, day]: "1990-03-15" gives
     * [1990, 3, 15] and "03-15" gives [0, 3, 15].
     */
    public int[] parseBirthday() {
        int[] parsed = new int[3];
        try {
            String[] tokens = birthday.split("-");

            for (int i = 0; i < tokens.length; i++) {
                int value = Integer.parseInt(tokens[i]);
                // Any zero part makes the whole birthday invalid and yields null.
                if (value == 0) {
                    return null;
                }
                parsed[3 - tokens.length + i] = value;
            }
        } catch (Exception e) {
            return null;
        }

        return parsed;
    }

}
