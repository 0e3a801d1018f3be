/*
 * Response model carrying a list of ChatStatusInfo entries from the JSON key "counts", null when
 * that value is not an array.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.data.model.ChatStatusInfo;

import java.util.List;

@JsonObject
public class MessageStatusResponse {
    @JsonField(name = "counts")
    public List<ChatStatusInfo> counts;
}
