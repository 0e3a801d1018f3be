/*
 * Holds chat count limits and a version string read from JSON; two counts are marked deprecated
 * but the mapper still reads and writes them, and an int whose key is absent stays 0.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ChatEventConfig {
    @JsonField(name = "feed_group_max_usercount")
    @Deprecated
    public int feedGroupMaxUserCount;

    @JsonField(name = "note_max_usercount")
    public int noteMaxUserCount;

    @JsonField(name = "room_max_usercount")
    @Deprecated
    public int roomMaxUserCount;

    @JsonField(name = "room_name_usercount")
    public int roomNameUserCount;

    @JsonField(name = "version")
    public String version;

}
