/*
 * Holds one integer read from the JSON key "cnt", defaulting to 0.
 */
package com.dorvira.teamup.api.retrofit.response;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class InformCount {

    @JsonField(name = "cnt")
    public int count;

}
