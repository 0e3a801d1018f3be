/*
 * Holds two longs under JSON keys "parent" and "reply", both 0 until set.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ReplySuccess {
    @JsonField(name = "parent") public long parent;
    @JsonField(name = "reply") public long reply;
}
