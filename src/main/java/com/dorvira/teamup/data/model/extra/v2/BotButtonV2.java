/*
 * Holds one bot button as read from JSON and decides whether it can be shown.
 */
package com.dorvira.teamup.data.model.extra.v2;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class BotButtonV2 {

    @JsonField(name = "type")
    public String type;

    @JsonField(name = "button_text")
    public String buttonText;

    @JsonField(name = "response_text")
    public String responseText;

    @JsonField(name = "url")
    public String url;

    @JsonField(name = "id")
    public String id;

    /**
     * Valid only for type "text" with non-empty button and response texts, or type "url" with
     * non-empty button text and url. The id is not checked, and a url type with url "" is invalid.
     */
    public boolean isValid() {
        if (type != null) {
            boolean typeTextValid = type.equals("text") && !TextUtils.isEmpty(buttonText) && !TextUtils.isEmpty(responseText);
            boolean typeUrlValid = type.equals("url") && !TextUtils.isEmpty(buttonText) && !TextUtils.isEmpty(url);
            return typeTextValid || typeUrlValid;
        }
        return false;
    }
}
