/*
 * Holds three longs, cnt, msgstart and msgend, filled either from JSON or from a Cursor row whose
 * column names match the JSON keys.
 */
package com.dorvira.teamup.data.model;

import android.database.Cursor;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ChatStatusInfo {
    @JsonField(name = "msgend")
    public long messageEnd;
    @JsonField(name = "msgstart")
    public long messageStart;
    @JsonField(name = "cnt")
    public long count;

    public ChatStatusInfo() {
    }

    @Override
    public String toString() {
        // The fields are printed in the order cnt, msgstart, msgend, which differs from the order
        // in which they are declared.
        return "ChatStatusInfo{cnt=" + this.count + ", msgstart=" + this.messageStart + ", msgend=" + this.messageEnd + '}';
    }
    /**
     * Reads the columns by name, so the row must contain cnt, msgstart and msgend columns.
     */
    public ChatStatusInfo(Cursor cursor) {
        this.count = cursor.getLong(cursor.getColumnIndex("cnt"));
        this.messageStart = cursor.getLong(cursor.getColumnIndex("msgstart"));
        this.messageEnd = cursor.getLong(cursor.getColumnIndex("msgend"));
    }
}
