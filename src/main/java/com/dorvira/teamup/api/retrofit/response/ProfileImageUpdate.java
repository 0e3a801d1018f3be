/*
 * Holds a team index, a user index and an image URL string, each nullable and read from snake_case
 * JSON keys.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class ProfileImageUpdate {

    @JsonField(name = "team_index")
    public Long teamIndex;
    @JsonField(name = "user_index")
    public Long userIndex;
    @JsonField(name = "url")
    public String url;

}
