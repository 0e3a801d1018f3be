/*
 * Holds version data read from the JSON keys curVersionCode, minVersionCode and curVersionName;
 * each field keeps the default shown here when its key is absent.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class AppVersionInfo {
    @JsonField(name = "curVersionCode")
    public int currentVersionCode = 0 ;
    @JsonField(name = "minVersionCode")
    public int minVersionCode = 0 ;
    @JsonField(name = "curVersionName")
    public String currentVersionName = "";
}
