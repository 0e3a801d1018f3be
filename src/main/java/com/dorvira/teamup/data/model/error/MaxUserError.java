/*
 * Data holder for an error JSON object carrying an "error" string and an integer "max_usercount".
 */
package com.dorvira.teamup.data.model.error;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class MaxUserError {
    @JsonField
    public String error;

    @JsonField(name = "max_usercount")
    public int maxUsercount;
}
