/*
 * Holds the optional long id read from the JSON key "msg", null if absent.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class PostMessageResponse {

    @JsonField(name = "msg")
    public Long messageId;

}
