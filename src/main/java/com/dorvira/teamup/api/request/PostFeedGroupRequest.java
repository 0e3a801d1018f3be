/*
 * Request body for a feed group that holds a name, member user ids, an invite setting and an
 * optional cover image, and is read and written through its JSON mapper.
 */
package com.dorvira.teamup.api.request;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject(serializeNullObjects = false)
public class PostFeedGroupRequest {
    @JsonField(name = "name")
    public String groupName;
    @JsonField(name = "users")
    public List<Long> users;
    @JsonField(name = "invite")
    public Integer inviteOption;
    @JsonField(name = "coverimage")
    public String coverImage;

    /**
     * Maps the invite choice to the number sent as invite: ONLY_ADMIN is 2, ALL_MEMBERS is 1, and
     * SERVER_DEFAULT is null, which the mapper omits from the JSON.
     */
    public enum InviteOption {
        ONLY_ADMIN(2),
        ALL_MEMBERS(1),
        SERVER_DEFAULT(null);

        public Integer code;

        InviteOption(Integer code) {
            this.code = code;
        }
    }

    public PostFeedGroupRequest(String groupName, List<Long> users, String coverImage, InviteOption inviteOption) {
        this.groupName = groupName;
        this.users = users;
        // inviteOption must not be null, because its code is read directly. SERVER_DEFAULT is the
        // way to send no invite value.
        this.inviteOption = inviteOption.code;
        // An empty cover image string is stored as null, so no coverimage key is written.
        if (coverImage != null && !coverImage.isEmpty())
            this.coverImage = coverImage;
        else
            this.coverImage = null;
    }

    public PostFeedGroupRequest() {
    }
}
