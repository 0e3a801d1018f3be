/*
 * Holds one department of a team tree, filled from JSON through its generated mapper, from a
 * database cursor row, or from a Parcel. Only scalar fields travel through the Parcel.
 * writeToParcel stores the sub-department and user lists in the static caches under a key built
 * from index and teamIndex, and the Parcel constructor reads them back with the same key. If no
 * cache entry exists for that key, both lists come back null. Two departments sharing index and
 * teamIndex overwrite each other's cached lists.
 */
package com.dorvira.teamup.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;

@JsonObject
public class DepartmentInfo implements Parcelable {

    // 하위 부서와 사용자 목록은 Parcel에 쓰지 않고 "index-teamIndex" 키로 여기에 보관함
    public static final HashMap<String, ArrayList<DepartmentInfo>> childrenCache = new HashMap<>();
    public static final HashMap<String, ArrayList<UserInfo>> usersCache = new HashMap<>();

    /**
     * Builds the cache key, for example index 12 and teamIndex 3 give "12-3".
     */
    public final String makeKey(long index, long teamIndex) {
        String key = index + "-" + teamIndex;
        return key;
    }

    @JsonField(name = "index") public long index;
    @JsonField(name = "is_delete") public boolean deleted;
    @JsonField(name = "name") public String name = "";
    @JsonField(name = "parent") public long parentIndex;
    @JsonField(name = "users")
    public ArrayList<UserInfo> users = new ArrayList<>();

    public long teamIndex;
    public String label = "";
    public boolean selected = false;
    public String path = "";
    /**
     * Mapped to the JSON key "department", not "subDepartments".
     */
    @JsonField(name = "department") public ArrayList<DepartmentInfo> subDepartments = new ArrayList<>();
    public boolean expanded = false;


    public DepartmentInfo() {
    }

    public DepartmentInfo(long departmentIndex, long parentIndex) {
        this.index = departmentIndex;
        this.parentIndex = parentIndex;
    }

    public DepartmentInfo(long departmentIndex, String departmentName, long parentIndex) {
        this.index = departmentIndex;
        this.name = departmentName;
        this.parentIndex = parentIndex;
    }

    public DepartmentInfo(long departmentIndex,
                          String departmentName,
                          long parentIndex,
                          String templatePath) {
        this.index = departmentIndex;
        this.name = departmentName;
        this.parentIndex = parentIndex;
        this.path = templatePath;
    }

    /**
     * Builds a department known only by team and index, with an empty name and parent 0.
     */
    public static DepartmentInfo create(long teamIndex, long departmentIndex) {
        DepartmentInfo info = new DepartmentInfo();
        info.teamIndex = teamIndex;
        info.index = departmentIndex;
        info.name = "";
        info.parentIndex = 0;
        return info;
    }

    public DepartmentInfo(Cursor cursor) {
        // A null or closed cursor leaves every field at its default. Otherwise the row the cursor
        // currently points at is read, looking each column up by name.
        if (cursor != null && !cursor.isClosed()) {
            int idx;
            idx = cursor.getColumnIndex("team_index");
            this.teamIndex = cursor.getLong(idx);
            idx = cursor.getColumnIndex("idx");
            this.index = cursor.getLong(idx);
            idx = cursor.getColumnIndex("name");
            this.name = cursor.getString(idx);
            idx = cursor.getColumnIndex("parent");
            this.parentIndex = cursor.getLong(idx);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Changing one order without the
     * other misreads every later value.
     */
    public DepartmentInfo(Parcel in) {
        this.index = in.readLong();
        this.name = in.readString();
        this.parentIndex = in.readLong();
        this.deleted = in.readByte() != 0;
        this.teamIndex = in.readLong();
        this.label = in.readString();
        // Lists come from the static caches, not the Parcel, and a missing key yields null lists
        // rather than empty ones.
        this.subDepartments = childrenCache.get(makeKey(this.index, this.teamIndex));
        this.users = usersCache.get(makeKey(this.index, this.teamIndex));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.index);
        dest.writeString(this.name);
        dest.writeLong(this.parentIndex);
        // The boolean is stored as byte 1 or 0 and read back as "not 0".
        dest.writeByte(this.deleted ? (byte) 1 : (byte) 0);
        dest.writeLong(this.teamIndex);
        dest.writeString(this.label);

        // The caches keep references to these same list objects, so later changes to them show up
        // in any department rebuilt from this Parcel.
        childrenCache.put(makeKey(this.index, this.teamIndex), this.subDepartments);
        usersCache.put(makeKey(this.index, this.teamIndex), this.users);
    }

    public static final Parcelable.Creator<DepartmentInfo> CREATOR = new Parcelable.Creator<DepartmentInfo>() {
        @Override
        public DepartmentInfo createFromParcel(Parcel source) {
            return new DepartmentInfo(source);
        }

        @Override
        public DepartmentInfo[] newArray(int size) {
            return new DepartmentInfo[size];
        }
    };
}
