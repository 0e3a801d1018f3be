/*
 * Holds the number of likes ("cnt"), the list of likes ("users") and a liked state ("liked").
 * userList stays null until the JSON supplies an array.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Likes {

    @JsonField(name = "cnt")
    public int count;

    @JsonField(name = "users")
    public List<Like> userList;

    @JsonField(name = "liked")
    public int likedState;

    public Likes() {
    }
}
