/*
 * Holds six nullable strings (profile image, memo, message, mobile, phone and user status) and a
 * nullable integer status index, each bound to a snake_case JSON key; null fields are omitted when
 * written.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UserTeamProfileUpdate{

    @JsonField(name = "profile_image")
    public String profileImage;
    @JsonField(name = "memo")
    public String memo;
    @JsonField(name = "message")
    public String message;
    @JsonField(name = "mobile")
    public String mobile;
    @JsonField(name = "phone")
    public String phone;
    @JsonField(name = "user_status")
    public String userStatus;
    @JsonField(name = "user_status_index")
    public Integer userStatusIndex;
}
