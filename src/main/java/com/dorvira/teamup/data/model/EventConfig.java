/*
 * Plain holder for two int settings and a version string read from JSON through its generated
 * mapper; the fields default to 0 and null.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class EventConfig {
    @JsonField(name = "lp_wait_timeout") public int lpWaitTimeout;
    @JsonField(name = "lp_idle_time") public int lpIdleTime;
    @JsonField(name = "version") public String version;

    public EventConfig() {
    }
}
