/*
 * Holds the "cnt" count and the "files" list filled by its JSON mapper. count is read separately
 * from the list, so it need not equal files.size().
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.List;

@JsonObject
public class FileList {
    @JsonField(name = "cnt")
    public int count;
    @JsonField(name = "files")
    public List<FileInfo> files;

    public void setCount(int count) {
        this.count = count;
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    public int getCount() {
        return count;
    }
}
