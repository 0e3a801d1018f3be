/*
 * Data holder for an error JSON object with an "error" string and an "invalid_users" list of
 * longs.
 */
package com.dorvira.teamup.data.model.error;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class InvalidUserError {
    @JsonField
    public String error;

    @JsonField(name = "invalid_users")
    public List<Long> invalidUsers;
}
