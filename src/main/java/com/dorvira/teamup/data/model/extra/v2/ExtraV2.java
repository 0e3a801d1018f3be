/*
 * Holds the extra data attached to a message and reduces it to a usable form. sanitize removes
 * null and invalid buttons from all three button lists, caps each list at 30, and drops the bottom
 * section when it fails its own check. createUserExtra builds the minimal user-side value, and
 * isInvalidType accepts only the exact types "bot" and "user".
 */
package com.dorvira.teamup.data.model.extra.v2;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Iterator;
import java.util.List;

@JsonObject
public class ExtraV2 {

    @JsonField(name = "type")
    public String type;

    @JsonField(name = "response_id")
    public String responseId;

    @JsonField(name = "scroll_buttons")
    public List<BotButtonV2> scrollButtons;

    @JsonField(name = "bottom")
    public BottomV2 bottom;

    @JsonField(name = "message_buttons")
    public List<BotButtonV2> messageButtons;

    public static ExtraV2 createUserExtra(String responseIdV2) {
        ExtraV2 extra = new ExtraV2();
        extra.type = "user";
        extra.responseId = responseIdV2;
        return extra;
    }

    /**
     * Edits the list in place through its iterator, so the list must be modifiable; the ArrayLists
     * built by the JSON mapper are.
     */
    public void removeInvalidButtons(List<BotButtonV2> buttons) {
        if (buttons != null) {
            for (Iterator<BotButtonV2> iterator = buttons.iterator(); iterator.hasNext(); ) {
                BotButtonV2 button = iterator.next();
                if (button == null || !button.isValid()) {
                    iterator.remove();
                }
            }
        }
    }

    public boolean isInvalidType() {
        /*
            If our type is null or not one of the known types, extra must be invalid
         */
        return (type == null) || (!type.equals("bot") && !type.equals("user"));
    }

    public void truncateButtons(List<BotButtonV2> buttons) {
        if (buttons != null) {
            // Keeps the first 30 entries; a list of 45 loses its last 15 through the cleared
            // sublist view.
            if (buttons.size() > 30) {
                buttons.subList(30, buttons.size()).clear();
            }
        }
    }

    public void sanitize() {
        // Invalid buttons are removed before truncating, so the 30 entries kept are all valid.
        removeInvalidButtons(messageButtons);
        truncateButtons(messageButtons);
        removeInvalidButtons(scrollButtons);
        truncateButtons(scrollButtons);
        if (bottom != null) {
            // Bottom's buttons are filtered first. A "button" bottom whose buttons were all
            // invalid is left with an empty list, fails BottomV2.sanitize and is set to null.
            removeInvalidButtons(bottom.buttons);
            truncateButtons(bottom.buttons);
            if (!bottom.sanitize())
                bottom = null;

        }
    }

}
