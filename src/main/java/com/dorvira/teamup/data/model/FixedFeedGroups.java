/*
 * Holds the feed group numbers from the "feedgroups" key. Both the list and its entries may be
 * null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class FixedFeedGroups {
    @JsonField(name = "feedgroups")
    public List<Long> feedGroups;

    public List<Long> getFeedGroups() {
        return feedGroups;
    }
}
