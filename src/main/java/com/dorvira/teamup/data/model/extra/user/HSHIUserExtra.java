/*
 * Plain holder for two integer codes read from JSON, each 0 until set.
 */
package com.dorvira.teamup.data.model.extra.user;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class HSHIUserExtra {
    @JsonField(name = "user_type")
    public int userType = 0;
    @JsonField(name = "auth_type")
    public int authType = 0;
}
