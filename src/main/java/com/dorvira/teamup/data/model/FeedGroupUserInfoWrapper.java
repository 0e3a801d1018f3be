/*
 * Holds the users of a feed group. The list is null when "users" was absent or not an array.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class FeedGroupUserInfoWrapper {
  @JsonField(name = "users")
  public List<FeedGroupUserInfo> users;
}
