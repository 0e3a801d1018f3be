/*
 * Wraps an optional HSHIUserExtra and can render itself as JSON text.
 */
package com.dorvira.teamup.data.model.extra.user;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.IOException;

import unnamed.ResourceUtils;

@JsonObject
public class UserCompanyExtras {
    @JsonField(name = "hshi")
    public HSHIUserExtra hshi = null;

    public String toJson() {
        try {
            return ResourceUtils.toJson(this);
        } catch (IOException e) {
            return "";
        }
    }
}
