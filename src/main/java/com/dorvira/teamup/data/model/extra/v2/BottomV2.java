package com.dorvira.teamup.data.model.extra.v2;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class BottomV2 {

    @JsonField(name = "id")
    public String id;

    @JsonField(name = "range")
    public Boolean range;

    @JsonField(name = "type")
    public String type;

    @JsonField(name = "buttons")
    public List<BotButtonV2> buttons;

    /**
     * Validates BottomV2 object and clears the fields its type does not use.
     * @return true if the object is valid for its type, false otherwise
     */
    public boolean sanitize() {
        // "calendar" needs a non-null range, "button" a non-empty list, and "text" always passes.
        // A null or other type fails, and ExtraV2 then drops the whole bottom.
        if (type != null) {
            if (type.equals("calendar") && range != null) {
                buttons = null;
                return true;
            }

            if (type.equals("button") && buttons != null && !buttons.isEmpty()) {
                // Only "button" clears id; calendar and text keep it.
                id = null;
                range = null;
                return true;
            }

            if (type.equals("text")) {
                buttons = null;
                range = null;
                return true;
            }
        }
        return false;
    }

}
