/*
 * Holds the editable profile strings (image, message, mobile, phone and birthday), each nullable
 * so that an unset field is left out of the JSON written by its mapper.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UserProfileUpdate{

    @JsonField(name = "profile_image")
    public String profileImage;
    @JsonField(name = "message")
    public String message;
    @JsonField(name = "mobile")
    public String mobile;
    @JsonField(name = "phone")
    public String phone;
    @JsonField(name = "birthday")
    public String birthday;
}
