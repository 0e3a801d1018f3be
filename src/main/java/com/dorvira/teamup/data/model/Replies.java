/*
 * Wraps the FeedReplyInfo list under JSON key "replies"; it stays null until the mapper assigns a
 * list.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Replies {
    @JsonField(name = "replies") public List<FeedReplyInfo> replies;
    public List<FeedReplyInfo> getReplies() {return replies;}
}
