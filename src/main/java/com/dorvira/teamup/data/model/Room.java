/*
 * Holds a nullable Long under JSON key "room"; it stays null when the key is absent.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Room {
    @JsonField(name = "room") public Long room;
}
