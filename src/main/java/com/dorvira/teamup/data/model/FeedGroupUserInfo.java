/*
 * Ties a user id to a member type, which defaults to 1. userInfo is created empty here and has no
 * JSON key.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class FeedGroupUserInfo {
  @JsonField(name = "user")
  public long userId;

  @JsonField(name = "membertype")
  public int memberType = 1;

  public UserInfo userInfo;

  public FeedGroupUserInfo() {
    userInfo = new UserInfo();
  }
}
