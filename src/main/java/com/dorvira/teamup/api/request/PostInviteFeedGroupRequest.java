/*
 * Request body that carries user ids to a feed group as a users array.
 */
package com.dorvira.teamup.api.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class PostInviteFeedGroupRequest {
    @JsonField(name = "users")
    public List<Long> users;

    /**
     * Stores the given list itself, without copying it.
     */
    public PostInviteFeedGroupRequest(List<Long> users) {
        this.users = users;
    }

    public PostInviteFeedGroupRequest() {
    }
}
