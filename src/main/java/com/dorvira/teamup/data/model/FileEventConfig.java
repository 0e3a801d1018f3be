/*
 * Holds the maximum upload size and a version string, read from the JSON keys "max_upload_size"
 * and "version".
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class FileEventConfig {

    @JsonField(name = "max_upload_size")
    public int maxUploadSize;

    @JsonField(name = "version")
    public String version;
}
