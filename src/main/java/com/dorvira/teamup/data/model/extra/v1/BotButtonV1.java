/*
 * Models a button with a type, label text and url, used as a JSON model. isValid decides which
 * buttons survive sanitizing, and equals/hashCode compare all three fields.
 */
package com.dorvira.teamup.data.model.extra.v1;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class BotButtonV1 {
    @JsonField(name = "text")
    public String text;

    @JsonField(name = "type")
    public String type;

    @JsonField(name = "url")
    public String url;

    public BotButtonV1() {}

    /**
     * Arguments come in the order type, text, url.
     */
    public BotButtonV1(String type, String text, String url) {
        this.type = type;
        this.text = text;
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Only the types "text" and "url" with non-empty text pass, and url itself is not checked. For
     * example, type "url", text "Open" and url null returns true. The type match is
     * case-sensitive.
     */
    public boolean isValid() {
        return type != null && (type.equals(
                "text") || type.equals("url")) && !TextUtils.isEmpty(text);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        // Comparing classes means an instance of a subclass never equals a BotButtonV1.
        if (object == null || BotButtonV1.class != object.getClass()) {
            return false;
        }

        BotButtonV1 option = (BotButtonV1) object;

        if (!TextUtils.equals(getType(), option.getType())) {
            return false;
        }

        if (!TextUtils.equals(getText(), option.getText())) {
            return false;
        }

        // Null-safe: two buttons whose urls are both null compare equal on this field.
        return url != null ? url.equals(option.url) : option.url == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, so equal buttons produce the same hash.
        int result = getType() != null ? getType().hashCode() : 0;
        result = 31 * result + (getText() != null ? getText().hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        return result;
    }
}
