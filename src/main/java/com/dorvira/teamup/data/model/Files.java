/*
 * Holds the FileInfo list from the "files" key. getFirstFile needs files to be non-null and
 * non-empty; otherwise get(0) throws.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class Files {
    @JsonField(name = "files")
    public List<FileInfo> files;

    public FileInfo getFirstFile() {
        return files.get(0);
    }

    public List<FileInfo> getFiles() {
        return files;
    }
}
