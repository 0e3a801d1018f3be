/*
 * Body for posting a message: text content, the feed ids to tag, and an Extras value.
 * PostMessageRequest$$JsonObjectMapper reads and writes it using these JSON names.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.data.model.extra.Extras;

import java.util.List;

import unnamed.ExtrasConverter;

@JsonObject
public class PostMessageRequest {
    @JsonField(name = "content") public String content;
    @JsonField(name = "tagfeeds") public List<Long> tagFeedIds;
    /**
     * Extras has no mapper of its own here, so its JSON form comes entirely from ExtrasConverter.
     */
    @JsonField(name = "extras", typeConverter = ExtrasConverter.class) public Extras extras;

    public PostMessageRequest() {}
    public PostMessageRequest(String content, List<Long> tagFeedIds, Extras extras) {
        this.content = content;
        this.tagFeedIds = tagFeedIds;
        this.extras = extras;
    }
}
