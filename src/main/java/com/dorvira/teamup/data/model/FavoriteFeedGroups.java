/*
 * Holds a list of feed group ids read from the "feedgroups" JSON key; the list is null until
 * parsed or assigned, and getFeedGroupIds returns it unchanged.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class FavoriteFeedGroups {
    @JsonField(name = "feedgroups")
    public List<Long> feedGroupIds;

    public FavoriteFeedGroups() {
    }

    public List<Long> getFeedGroupIds() {
        return feedGroupIds;
    }
}
