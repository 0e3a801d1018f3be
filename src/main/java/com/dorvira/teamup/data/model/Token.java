/*
 * Holds the fields of a token response read from JSON: the access and refresh credentials with
 * their lifetime and type, plus error text. Every string starts as an empty string and expiresIn
 * as 0, so fields never filled in read as empty rather than null.
 */
package com.dorvira.teamup.data.model;

import android.text.TextUtils;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class Token {

    @JsonField(name = "access_token")
    public String accessToken = "";

    @JsonField(name = "expires_in")
    public long expiresIn = 0;

    @JsonField(name = "token_type")
    public String tokenType = "";

    @JsonField(name = "refresh_token")
    public String refreshToken = "";

    @JsonField(name = "exception")
    public String exception = "";

    @JsonField(name = "error")
    public String error = "";

    @JsonField(name = "error_description")
    public String errorDescription = "";

    /**
     * TextUtils.isEmpty treats null and "" alike; both tokens must be non-empty, and either one
     * alone gives false.
     */
    public boolean hasCredentials() {
        return !TextUtils.isEmpty(accessToken) &&
                !TextUtils.isEmpty(refreshToken);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }



    @Override
    public String toString() {
        // Lists only the four credential fields, leaving out the exception and error fields.
        return "accessToken : " + getAccessToken() + "\n" +
                "expires_in : " + getExpiresIn() + "\n" +
                "token_type : " + getTokenType() + "\n" +
                "refresh_token : " + getRefreshToken();
    }
}
