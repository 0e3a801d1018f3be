/*
 * Request body for changing a user's status: a team index, a status index and a memo. Each field
 * may be null, and a null field is left out of the JSON.
 */
package com.dorvira.teamup.api.retrofit.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class UpdateUserStatus {
    /**
     * Boxed types let null mean "not sent", as distinct from 0.
     */
    @JsonField(name = "team_index") public Long teamIndex;
    @JsonField(name = "user_status_index") public Integer userStatusIndex;
    @JsonField(name = "memo") public String memo;

    public UpdateUserStatus() {}
    public UpdateUserStatus(Long teamIndex, Integer userStatusIndex, String memo) {
        this.teamIndex = teamIndex;
        this.userStatusIndex = userStatusIndex;
        this.memo = memo;
    }
}
