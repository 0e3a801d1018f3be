/*
 * Holds member user ids that the mapper sends under the key users.
 */
package com.dorvira.teamup.api.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class PostRoomRequest {
    @JsonField(name = "users")
    public List<Long> users;

    public PostRoomRequest() {
    }

    /**
     * Stores the caller's list as is, without copying.
     */
    public PostRoomRequest(List<Long> users) {
        this.users = users;
    }
}
