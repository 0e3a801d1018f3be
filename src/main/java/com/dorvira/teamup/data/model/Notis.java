/*
 * Holds the NewsInfo list under JSON key "notis"; it stays null until the mapper assigns it.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Notis {
    @JsonField(name = "notis") public List<NewsInfo> notis;
    public List<NewsInfo> getNotis() {return notis;}

    public Notis() {
    }
}
