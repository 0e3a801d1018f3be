/*
 * Models a message extra with a type, two optional lists of bot buttons, and a version that
 * defaults to 1. sanitize prunes both lists in place: it removes nulls and buttons whose isValid
 * fails, then cuts each list to at most MAX_NUM_BUTTONS entries.
 */
package com.dorvira.teamup.data.model.extra.v1;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Iterator;
import java.util.List;

@JsonObject
public class ExtraV1 {
    private static final String TYPE_ANSWER = "answer";
    /**
     * Upper bound that truncate applies to each list separately.
     */
    public static final int MAX_NUM_BUTTONS = 30;

    @JsonField(name = "type")
    public String type;

    @JsonField(name = "msg_buttons")
    public List<BotButtonV1> msgButtons;

    @JsonField(name = "input_buttons")
    public List<BotButtonV1> inputButtons;

    @JsonField(name = "version")
    public int version = 1;

    public ExtraV1() {}

    public ExtraV1(String type, List<BotButtonV1> msgButtons, List<BotButtonV1> inputButtons) {
        this.type = type;
        this.msgButtons = msgButtons;
        this.inputButtons = inputButtons;
    }

    public String getType() {
        return type;
    }

    public List<BotButtonV1> getMsgButtons() {
        return msgButtons;
    }

    public void setMsgButtons(List<BotButtonV1> msgButtons) {
        this.msgButtons = msgButtons;
    }

    /**
     * True when type is null or is anything other than "answer"; the comparison is case-sensitive.
     */
    public boolean isNotAnswer() {
        return type == null || !type.equals(TYPE_ANSWER);
    }

    public void sanitize() {
        // Removing invalid entries before truncating keeps as many valid buttons as possible. For
        // example, 35 buttons with 10 invalid leave 25, and none are cut; truncating first would
        // drop 5 that might be valid.
        removeInvalid(msgButtons);
        removeInvalid(inputButtons);
        truncate(msgButtons);
        truncate(inputButtons);
    }

    public List<BotButtonV1> getInputButtons() {
        return inputButtons;
    }

    /**
     * The list must support removal through its iterator; a null list is ignored.
     */
    public void removeInvalid(List<BotButtonV1> options) {
        if (options == null) {
            return;
        }

        for (Iterator<BotButtonV1> it = options.iterator(); it.hasNext(); ) {
            BotButtonV1 option = it.next();

            if (option == null || !option.isValid()) {
                it.remove();
            }
        }
    }

    public void truncate(List<BotButtonV1> options) {
        if (options == null) {
            return;
        }

        if (options.size() > MAX_NUM_BUTTONS) {
            // Clearing the tail view removes indexes 30 onward from the backing list, so a list of
            // 45 keeps its first 30.
            options.subList(MAX_NUM_BUTTONS, options.size()).clear();
        }
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setInputButtons(final List<BotButtonV1> inputButtons) {
        this.inputButtons = inputButtons;
    }

    public int getVersion() {
        return version;
    }
}
