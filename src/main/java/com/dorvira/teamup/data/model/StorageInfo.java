/*
 * Holds seven storage size counters read from JSON. Each is a long starting at 0 and exposed
 * through a getter and setter pair.
 */
package com.dorvira.teamup.data.model;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

@JsonObject
public class StorageInfo {

    @JsonField(name = "usesize")
    public long useSize = 0;

    @JsonField(name = "stashsize")
    public long stashSize = 0;

    @JsonField(name = "trashsize")
    public long trashSize = 0;

    @JsonField(name = "chatsize")
    public long chatSize = 0;

    @JsonField(name = "feedsize")
    public long feedSize = 0;

    @JsonField(name = "imagesize")
    public long imageSize = 0;

    /**
     * Bound to the camel-case key "videoSize", unlike the lower-case keys of the other sizes; the
     * mapper uses the same spelling for reading and writing, so both must change together.
     */
    @JsonField(name = "videoSize")
    public long videoSize = 0;

    /**
     * The getters return the stored values as they are, and the JSON writer reads every size
     * through them.
     */
    public long getChatSize() {
        return chatSize;
    }

    public long getFeedSize() {
        return feedSize;
    }

    public long getImageSize() {
        return imageSize;
    }

    public long getStashSize() {
        return stashSize;
    }

    public long getTrashSize() {
        return trashSize;
    }

    public long getUseSize() {
        return useSize;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setChatSize(long chatSize) {
        this.chatSize = chatSize;
    }

    public void setFeedSize(long feedSize) {
        this.feedSize = feedSize;
    }

    public void setImageSize(long imageSize) {
        this.imageSize = imageSize;
    }

    public void setStashSize(long stashSize) {
        this.stashSize = stashSize;
    }

    public void setTrashSize(long trashSize) {
        this.trashSize = trashSize;
    }

    public void setUseSize(long useSize) {
        this.useSize = useSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }
}
