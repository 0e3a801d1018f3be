package com.dorvira.teamup.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

/** Search action view of the app's menus. */
public class TeamUPSearchView extends SearchView {

    public TeamUPSearchView(Context context) {
        super(context);
    }

    public TeamUPSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamUPSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets the hint as plain text, without the search icon SearchView puts in front of it. */
    public void setQueryHintWithoutIcon(CharSequence hint) {
        setQueryHint(hint);
        TextView queryText = findViewById(androidx.appcompat.R.id.search_src_text);
        if (queryText != null) {
            queryText.setHint(hint);
        }
    }

    /** White query text and a half-white hint, for a search view on a dark toolbar. */
    public void setWhiteTheme() {
        TextView queryText = findViewById(androidx.appcompat.R.id.search_src_text);
        if (queryText != null) {
            queryText.setTextColor(0xFFFFFFFF);
            queryText.setHintTextColor(0x80FFFFFF);
        }
    }
}
