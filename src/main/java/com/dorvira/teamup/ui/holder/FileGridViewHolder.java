/*
 * A list row holder that passes null context and view to ListRowHolder.
 */
package com.dorvira.teamup.ui.holder;

import unnamed.ListRowHolder;

public class FileGridViewHolder extends ListRowHolder {
    protected FileGridViewHolder() {
        super(null, null);
    }
}
