package com.dorvira.teamup.common.page

import android.content.Context
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A vertical LinearLayoutManager for lists whose data can change under a running layout pass
 * (paged search results): the inconsistency RecyclerView reports then is logged instead of
 * crashing the screen; the next layout pass shows the current data.
 */
class LinearLayoutManagerWrapper(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            Log.w("LinearLayoutManager", "inconsistent list data during layout", e)
        }
    }

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
