/*
 * Shows two header rows, team and pool, that share one dropdown list backed by a single adapter.
 * Tapping a header while the list is closed loads that category's items into the adapter, shows
 * the list and turns that header's arrow. Tapping any header while the list is open, or tapping
 * the dim view, only closes it. Callers supply items through updateTeamItems and updatePoolItems,
 * which also set the header label from the selected item. Picking an item closes the list, updates
 * the selected flags within its category and passes the item to selectionListener.
 */
package com.dorvira.teamup.ui.filecollection.search.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R

class CategorySelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Called with the picked item after the list has closed and the selected flags are updated.
     */
    var selectionListener: ((Item) -> Unit)? = null

    /**
     * One adapter serves both categories; showTeams and showPools swap its items each time the
     * list opens.
     */
    private val adapter = CategorySelectionAdapter { item ->
        onItemSelected(item)
    }

    /**
     * The update functions replace the contents of these lists, and onItemSelected changes their
     * selected flags in place.
     */
    private val teamSelectionItems: MutableList<Item.TeamItem> = mutableListOf()
    private val poolSelectionItems: MutableList<Item.PoolItem> = mutableListOf()

    init {
        inflate(context, R.layout.view_layout_select_category, this)

        // Starts hidden so the list appears only after a header tap.
        findViewById<ConstraintLayout>(R.id.selectionContentContainer).visibility =
            View.INVISIBLE

        findViewById<RecyclerView>(R.id.selectionRecyclerView).adapter = adapter

        findViewById<LinearLayout>(R.id.teamSelectionLayout).setOnClickListener {
            showTeams()
        }
        findViewById<LinearLayout>(R.id.poolSelectionLayout).setOnClickListener {
            showPools()
        }
        findViewById<View>(R.id.categorySelectionDimView).setOnClickListener {
            closeContents()
        }
    }

    private fun closeContents() {
        findViewById<ConstraintLayout>(R.id.selectionContentContainer).visibility =
            View.INVISIBLE
        // Both arrows are reset because the view does not record which category was open.
        findViewById<ImageView>(R.id.teamNameArrow).rotation = 0f
        findViewById<ImageView>(R.id.poolNameArrow).rotation = 0f
    }

    /**
     * Disabled headers no longer react to taps and are drawn at half opacity.
     */
    fun clickEnable(enable: Boolean) {
        findViewById<LinearLayout>(R.id.teamSelectionLayout).run {
            this.isEnabled = enable
            this.alpha = if (enable) 1.0f
            else 0.5f
        }

        findViewById<LinearLayout>(R.id.poolSelectionLayout).run{
            this.isEnabled = enable
            this.alpha = if(enable) 1.0f
            else 0.5f
        }
    }

    // Closes the selection list if it is open; returns true only when it was already closed.
    private fun checkClosed(): Boolean {
        return if (findViewById<ConstraintLayout>(R.id.selectionContentContainer).visibility == View.VISIBLE) {
            closeContents()
            false
        } else {
            true
        }
    }

    fun updatePoolItems(items: List<Item.PoolItem>) {
        poolSelectionItems.run {
            clear()
            addAll(items)
        }

        // If no item is selected, the label keeps its old text; if several are selected, the first
        // one wins.
        poolSelectionItems.firstOrNull { it.selected }?.also { item ->
            findViewById<TextView>(R.id.poolName).text = item.content
        }
    }

    fun updateTeamItems(items: List<Item.TeamItem>) {
        teamSelectionItems.run {
            clear()
            addAll(items)
        }

        teamSelectionItems.firstOrNull { it.selected }?.also { item ->
            findViewById<TextView>(R.id.teamName).text = item.content
        }
    }

    private fun showTeams() {
        // With the team list open, a tap on the pool header only closes it, so a second tap is
        // needed to open pools.
        if (checkClosed()) {
            adapter.updateItems(teamSelectionItems)
            findViewById<ConstraintLayout>(R.id.selectionContentContainer).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.teamNameArrow).rotation = 180f
        }
    }

    private fun showPools() {
        if (checkClosed()) {
            adapter.updateItems(poolSelectionItems)
            findViewById<ConstraintLayout>(R.id.selectionContentContainer).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.poolNameArrow).rotation = 180f
        }
    }

    private fun onItemSelected(item: Item) {
        closeContents()
        when (item) {
            is Item.TeamItem -> {
                // Selection is matched by id, so the picked item with id 3 sets selected on every
                // team item with id 3 and clears it on all others. Pool items are not touched.
                teamSelectionItems.forEach {
                    it.selected = it.id == item.id
                }

                selectionListener?.invoke(item)
            }
            is Item.PoolItem -> {
                poolSelectionItems.forEach {
                    it.selected = it.id == item.id
                }

                selectionListener?.invoke(item)
            }
        }
    }


    /**
     * These are plain classes, not data classes, so equality is by reference; selected is a var so
     * that onItemSelected can change it.
     */
    sealed class Item(
        val id: Long,
        val content: String,
        var selected: Boolean
    ) {
        class TeamItem(
            id: Long,
            content: String,
            selected: Boolean
        ) : Item(id, content, selected)

        class PoolItem(
            id: Long,
            content: String,
            selected: Boolean,
        ) : Item(id, content, selected)
    }
}
