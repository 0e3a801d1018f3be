/*
 * Shows every item of a RecyclerView adapter as a plain child view of a LinearLayout. setAdapter
 * rebuilds all children at once: it clears the old ones, creates one holder per item and binds
 * each holder to its position, with no recycling.
 */
package com.dorvira.teamup.ui.note.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AttachingLinearLayout extends LinearLayout {

    public RecyclerView.Adapter adapter;

    public AttachingLinearLayout(Context context) {
        super(context);
    }

    public AttachingLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AttachingLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Creates a holder for every adapter item and attaches its view directly as a child, without recycling.
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
        // Clearing first makes a second call replace the rows instead of appending to them; a null
        // adapter just leaves the layout empty.
        this.removeAllViews();

        if (this.adapter != null) {
            final int count = this.adapter.getItemCount();
            final List<RecyclerView.ViewHolder> holders = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                // View type 0 is passed for every item because getItemViewType is never asked.
                holders.add(this.adapter.onCreateViewHolder(this, 0));
            }

            for (int i = 0; i < holders.size(); i++) {
                // Each view is added before it is bound, and holder i is paired with item i.
                this.addView(holders.get(i).itemView);
                this.adapter.onBindViewHolder(holders.get(i), i);
            }
        }
    }
}
