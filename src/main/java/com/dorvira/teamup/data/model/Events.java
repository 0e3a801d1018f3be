/*
 * JSON wrapper for the list of events under the "events" key; the list stays null until it is
 * parsed or assigned.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Events {
    @JsonField(name = "events")
    public List<EventInfo> events;

    public Events() {
    }
}
