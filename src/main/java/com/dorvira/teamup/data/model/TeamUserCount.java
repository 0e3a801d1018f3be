/*
 * Per-team member counts keyed by status, read from JSON; the keys "approval", "block", "exit" and
 * "wait" match status strings, "approval" being the one TeamInfo.isValid accepts.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class TeamUserCount {

    @JsonField(name = "approval")
    public long approvalCount;

    @JsonField(name = "block")
    public long blockCount;

    @JsonField(name = "exit")
    public long exitCount;

    @JsonField(name = "team_index")
    public long teamIndex;

    @JsonField(name = "wait")
    public long waitCount;
}
