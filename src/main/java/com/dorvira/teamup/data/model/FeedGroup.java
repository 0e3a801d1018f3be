/*
 * Holds one feed group id for JSON. A null id is kept null when read and is omitted when written.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class FeedGroup {
  @JsonField(name = "feedgroup")
  public Long feedGroupId;

  public FeedGroup(Long feedGroupId) {
    this.feedGroupId = feedGroupId;
  }

  public FeedGroup() {
  }
}
