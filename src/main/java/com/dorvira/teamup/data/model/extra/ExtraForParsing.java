/*
 * Data holder for versioned extra content: a version number, a type string, four button lists and
 * a bottom object. Each field maps to a JSON key.
 */
package com.dorvira.teamup.data.model.extra;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.dorvira.teamup.data.model.extra.v1.BotButtonV1;
import com.dorvira.teamup.data.model.extra.v2.BotButtonV2;
import com.dorvira.teamup.data.model.extra.v2.BottomV2;

import java.util.List;

@JsonObject
public class ExtraForParsing {
    @JsonField
    public int version;

    @JsonField
    public String type;

    /**
     * The JSON key decides the element type. "msg_buttons" and "input_buttons" hold V1 buttons,
     * while "message_buttons" and "scroll_buttons" hold V2 buttons.
     */
    @JsonField(name = "msg_buttons")
    public List<BotButtonV1> msgButtons;

    @JsonField(name = "input_buttons")
    public List<BotButtonV1> inputButtons;

    @JsonField(name = "message_buttons")
    public List<BotButtonV2> messageButtons;

    @JsonField(name = "scroll_buttons")
    public List<BotButtonV2> scrollButtons;

    @JsonField
    public BottomV2 bottom;
}
