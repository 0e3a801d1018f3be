/*
 * Holds the msgs list of chat messages that Chats$$JsonObjectMapper reads and writes; messages may
 * be null.
 */
package com.dorvira.teamup.ui.chat;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.data.model.ChatInfo;

import java.util.List;

@JsonObject
public class Chats {
    @JsonField(name = "msgs")
    public List<ChatInfo> messages;

    public List<ChatInfo> getMessages() {
        return messages;
    }
}
