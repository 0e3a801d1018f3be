/*
 * Pairs member user ids with a name for a room request. The mapper writes each field only when it
 * is non-null.
 */
package com.dorvira.teamup.api.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class PostRoomWithNameRequest {
    @JsonField(name = "users")
    public List<Long> users;

    @JsonField(name = "name")
    public String name;

    /**
     * Takes users before name, the reverse of the key order the mapper writes.
     */
    public PostRoomWithNameRequest(List<Long> users, String name) {
        this.users = users;
        this.name = name;
    }

    public PostRoomWithNameRequest() {
    }
}
