/*
 * Holds either or both of an ExtraV1 and an ExtraV2. refresh first drops any part that reports
 * itself unusable and then sanitizes what remains.
 */
package com.dorvira.teamup.data.model.extra;

import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.data.model.extra.v1.ExtraV1;
import com.dorvira.teamup.data.model.extra.v2.ExtraV2;

@JsonObject
public class Extras {
    public ExtraV1 extraV1;
    public ExtraV2 extraV2;

    public Extras() {
    }

    public Extras(ExtraV1 extraV1) {
        this.extraV1 = extraV1;
    }

    public Extras(ExtraV2 extraV2) {
        this.extraV2 = extraV2;
    }

    /**
     * extraV1 is cleared when isNotAnswer() is true, and extraV2 when isInvalidType() is true.
     */
    public void removeExpired() {
        if (extraV1 != null && extraV1.isNotAnswer())
            extraV1 = null;

        if (extraV2 != null && extraV2.isInvalidType()) {
            extraV2 = null;
        }
    }

    public void refresh() {
        // Removal runs first so that sanitize is called only on the parts that remain.
        removeExpired();

        if (extraV1 != null) {
            extraV1.sanitize();
        }

        if (extraV2 != null) {
            extraV2.sanitize();
        }
    }
}
