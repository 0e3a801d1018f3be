/*
 * Holds the feed list read from the "feeds" JSON key; it is null when that value is null or not an
 * array.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class TagFeeds {
    @JsonField(name = "feeds")
    public List<TagFeedInfo> feeds;

    /**
     * @return 태그와 관련된 피드 목록.
     */
    public List<TagFeedInfo> getFeeds() {
        return feeds;
    }
}
