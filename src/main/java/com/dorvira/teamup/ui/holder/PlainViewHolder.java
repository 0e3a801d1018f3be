/*
 * A list row holder that passes null context and view to ListRowHolder.
 */
package com.dorvira.teamup.ui.holder;

import unnamed.ListRowHolder;

public class PlainViewHolder extends ListRowHolder {
    protected PlainViewHolder() {
        super(null, null);
    }
}
