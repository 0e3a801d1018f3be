/*
 * Wraps a single int read from the JSON key cnt, which stays 0 when the key is absent.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Count {
    @JsonField(name = "cnt")
    public int count;

    public Count() {
    }

    public int getCount() {
        return this.count;
    }
}
