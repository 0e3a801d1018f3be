/*
 * Holds status text, a memo, a long team index and an int status index, all nullable and bound to
 * snake_case JSON keys.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UserStatusUpdate {

    @JsonField(name = "user_status")
    public String userStatus;
    @JsonField(name = "team_index")
    public Long teamIndex;
    @JsonField(name = "user_status_index")
    public Integer userStatusIndex;
    @JsonField(name = "memo")
    public String memo;
}
