/*
 * Holds the room list and the "time" number that come together in one JSON object.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Rooms {
    @JsonField(name = "rooms")
    public List<RoomInfo> roomList;

    @JsonField(name = "time")
    public long time;

}
