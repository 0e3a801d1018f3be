/*
 * Holds a group index and name plus the start, end and message text of a check period, filled from
 * JSON and read through getters and setters.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ServerInfo {
    @JsonField(name = "group_idx")
    public long groupIdx;

    @JsonField(name = "group_name")
    public String groupName;

    /**
     * The start and end values are kept as the raw JSON strings; nothing here parses them as
     * dates.
     */
    @JsonField(name = "check_start_date")
    public String checkStartDate;

    @JsonField(name = "check_end_date")
    public String checkEndDate;

    @JsonField(name = "check_message")
    public String checkMessage;

    public void setGroupIdx(long groupIdx) {
        this.groupIdx = groupIdx;
    }

    /**
     * Gives "" instead of null, so callers and the JSON writer never see a null message; the other
     * getters return whatever is stored, null included.
     */
    public String getCheckMessage() {
        if (checkMessage == null) {
            return "";
        }
        return checkMessage;
    }

    public String getCheckStartDate() {
        return checkStartDate;
    }

    public long getGroupIdx() {
        return groupIdx;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getCheckEndDate() {
        return checkEndDate;
    }

    public void setCheckMessage(String checkMessage) {
        this.checkMessage = checkMessage;
    }

    public void setCheckStartDate(String checkStartDate) {
        this.checkStartDate = checkStartDate;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setCheckEndDate(String checkEndDate) {
        this.checkEndDate = checkEndDate;
    }
}
