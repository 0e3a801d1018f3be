/*
 * Holds two longs under JSON keys "user" and "created", each 0 until set.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Read {
    @JsonField(name = "user") public long user;
    @JsonField(name = "created") public long created;
}
