// Stand-in for Google Analytics' Tracker: keeps the fields set on it and drops every hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    public void set(String key, String value) {
        fields.put(key, value);
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void setAppVersion(String version) {
        set("&av", version);
    }

    public void send(Map<String, String> hit) {
    }
}
