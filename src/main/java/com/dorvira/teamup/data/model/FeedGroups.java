/*
 * Wraps the list of feed groups carried in JSON. getFeedGroups returns the field's own list, so
 * changes through it affect this object.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class FeedGroups {
  @JsonField(name = "feedgroups")
  public List<FeedGroupInfo> feedGroups;

  public FeedGroups() {
  }

  public List<FeedGroupInfo> getFeedGroups() {
    return feedGroups;
  }
}
