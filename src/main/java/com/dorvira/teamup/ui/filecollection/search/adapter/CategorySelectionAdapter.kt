/*
 * Keeps its own copy of the items, which updateItems replaces wholesale before redrawing every row
 * with notifyDataSetChanged. Rows use the platform single-choice layout, so each view is cast to
 * CheckedTextView.
 */
package com.dorvira.teamup.ui.filecollection.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The open team or pool list of CategorySelectionView: one checked row per item, the selected
 * one checked; a tap reports the item to onSelected.
 */
class CategorySelectionAdapter(
    private val onSelected: (CategorySelectionView.Item) -> Unit
) : RecyclerView.Adapter<CategorySelectionAdapter.ItemHolder>() {

    private val items = mutableListOf<CategorySelectionView.Item>()

    fun updateItems(newItems: List<CategorySelectionView.Item>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        return ItemHolder(view as CheckedTextView)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.text.text = item.content
        holder.text.isChecked = item.selected
        // A tap only reports the item; checks change only when the caller passes a new list with
        // other selected flags.
        holder.text.setOnClickListener { onSelected(item) }
    }

    class ItemHolder(val text: CheckedTextView) : RecyclerView.ViewHolder(text)
}
