/*
 * Holds a like count ("cnt") and a liked state ("liked") read from JSON. Both are ints and stay 0
 * when absent.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class LikeCountInfo {

    @JsonField(name = "cnt")
    public int count;

    @JsonField(name = "liked")
    public int likedState;

    public LikeCountInfo() {
    }
}
