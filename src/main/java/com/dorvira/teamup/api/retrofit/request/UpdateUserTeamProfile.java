/*
 * Request body for editing a user's team profile: a base64 profile image, message, mobile, phone,
 * status index and memo. Every field is nullable, and null fields are left out of the JSON by the
 * matching mapper, so only the set values are sent.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UpdateUserTeamProfile {
    /**
     * The image is carried as base64 text. The mapper never encodes or decodes it, so callers must
     * supply the encoded form.
     */
    @JsonField(name = "profile_image_base64") public String profileImageBase64;
    @JsonField(name = "message") public String message;
    @JsonField(name = "mobile") public String mobile;
    @JsonField(name = "phone") public String phone;
    @JsonField(name = "user_status_index") public Integer userStatusIndex;
    @JsonField(name = "memo") public String memo;

    /**
     * The mapper's parse uses this constructor and then sets each field it finds, so any key that
     * is missing stays null.
     */
    public UpdateUserTeamProfile() {
    }

    public UpdateUserTeamProfile(String profileImageBase64, String message, String mobile, String phone, Integer userStatusIndex, String memo) {
        this.profileImageBase64 = profileImageBase64;
        this.message = message;
        this.mobile = mobile;
        this.phone = phone;
        this.userStatusIndex = userStatusIndex;
        this.memo = memo;
    }
}
