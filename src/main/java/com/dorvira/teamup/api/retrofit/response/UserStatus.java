/*
 * Holds a nullable index, name and sequence number, and each JSON key equals the field name.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UserStatus {
    @JsonField
    public Integer index;
    @JsonField
    public String name;
    @JsonField
    public Integer seq;
}
