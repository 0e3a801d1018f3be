/*
 * Holds six counts of new items, mapped to lowercase JSON names through the annotations. The
 * generated mapper reads and writes them through the getters and setters. Every count starts at 0,
 * so a key missing from the JSON leaves its count at zero.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class InitNewsCountInfo {

    /**
     * The JSON name differs from the field name only in letter case. Renaming the field does not
     * change the JSON key, but the mapper's setter calls must still match.
     */
    @JsonField(name = "newsgroup")
    public int newsGroup = 0;

    @JsonField(name = "chat")
    public int chat = 0;

    @JsonField(name = "informfeed")
    public int informFeed = 0;

    @JsonField(name = "informwatch")
    public int informWatch = 0;

    @JsonField(name = "informnotice")
    public int informNotice = 0;

    @JsonField(name = "note")
    public int note = 0;

    public InitNewsCountInfo() {
    }

    public int getNewsGroup() {
        return newsGroup;
    }

    public void setNewsGroup(int newsGroup) {
        this.newsGroup = newsGroup;
    }

    public int getChat() {
        return chat;
    }

    public void setChat(int chat) {
        this.chat = chat;
    }

    public int getInformFeed() {
        return informFeed;
    }

    public void setInformFeed(int informFeed) {
        this.informFeed = informFeed;
    }

    public int getInformWatch() {
        return informWatch;
    }

    public void setInformWatch(int informWatch) {
        this.informWatch = informWatch;
    }

    public int getInformNotice() {
        return informNotice;
    }

    public void setInformNotice(int informNotice) {
        this.informNotice = informNotice;
    }

    public int getNote() {
        return note;
    }

    public void setNote(int note) {
        this.note = note;
    }
}
