/*
 * Holds the list of feeds under the JSON key "feeds"; the list is null when the key is absent or
 * is not an array.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Feeds {

    @JsonField(name = "feeds")
    public List<FeedInfo> feeds;

    public List<FeedInfo> getFeeds() {
        return feeds;
    }
}
