/*
 * Holds the user list read from the "users" JSON key; it is null when that value is null or not an
 * array.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TagUsers {
    @JsonField(name = "users")
    public List<TagUserInfo> users;

    /**
     * 태그 관련 사용자 목록.
     */
    public List<TagUserInfo> getUsers() {
        return users;
    }
}
