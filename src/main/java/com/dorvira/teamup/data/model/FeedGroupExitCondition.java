/*
 * Holds three int flags read from JSON. Each stays 0 when its key is absent, because the mapper
 * assigns only the keys it finds.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class FeedGroupExitCondition {
  @JsonField(name = "needadmin")
  public int needAdmin;

  @JsonField(name = "removegroup")
  public int removeGroup;

  @JsonField(name = "membertype")
  public int memberType;
}
