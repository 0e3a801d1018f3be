/*
 * A list row holder that passes null context and view to ListRowHolder.
 */
package com.dorvira.teamup.ui.holder;

import unnamed.ListRowHolder;

public class FileThumbnailViewHolder extends ListRowHolder {
    protected FileThumbnailViewHolder() {
        super(null, null);
    }
}
