/*
 * A list row holder that passes null context and view to ListRowHolder and keeps one shared date
 * format.
 */
package com.dorvira.teamup.ui.holder;

import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.ListRowHolder;

public class FileViewHolder extends ListRowHolder {
    /**
     * Formats a four-digit year, two-digit month and two-digit day, each separated by a dot and a
     * space.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy. MM. dd", Locale.KOREA);

    protected FileViewHolder() {
        super(null, null);
    }
}
