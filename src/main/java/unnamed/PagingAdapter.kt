/*
 * A base RecyclerView adapter that shows a PagingList2 through its own snapshot list. The row
 * count comes from the snapshot, and each bind asks pagingList to load around that position.
 * applyDiff compares the snapshot with pagingList, sends the changes to the adapter, and then
 * refreshes the snapshot. Subclasses supply the item callback used by the diff. pagingList must be
 * set before any bind or applyDiff, or lateinit access throws.
 */
package unnamed

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class PagingAdapter<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    protected lateinit var pagingList: PagingList2<T>

    /**
     * This snapshot lags pagingList until applyDiff or a full-change notification copies it again.
     */
    private val items = mutableListOf<T>()

    // A caller that changes pagingList's items in place and calls notifyDataSetChanged gets the
    // rows shown anew from pagingList.
    init {
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // A notification that arrives before pagingList is set leaves the snapshot
                // unchanged instead of throwing.
                if (!::pagingList.isInitialized) return
                items.clear()
                items.addAll(pagingList)
            }
        })
    }

    override fun getItemCount(): Int = items.size

    /**
     * This only triggers loading, so any filling of the holder has to come from an override.
     */
    override fun onBindViewHolder(holder: VH, position: Int) {
        pagingList.loadAround(position)
    }

    /**
     * The payload overload also only loads, so partial binds act like full ones unless overridden.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        pagingList.loadAround(position)
    }

    open fun applyDiff() {
        // The diff has to run before the snapshot is replaced, because items is the old list being
        // compared.
        val diff = DiffUtil.calculateDiff(DiffCallback(getDiff(), items, pagingList))
        diff.dispatchUpdatesTo(AdapterListUpdateCallback(this))

        // Copying after the dispatch keeps getItemCount consistent with the updates just sent.
        items.clear()
        items.addAll(pagingList)
    }

    protected abstract fun getDiff(): DiffUtil.ItemCallback<T>

    class DiffCallback<T>(
        val diff: DiffUtil.ItemCallback<T>,
        val oldList: List<T>,
        val newList: List<T>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldList.size
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // The !! makes a null element throw NullPointerException before it reaches the item
            // callback.
            return diff.areItemsTheSame(
                oldList[oldItemPosition]!!,
                newList[newItemPosition]!!
            )
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return diff.areContentsTheSame(
                oldList[oldItemPosition]!!,
                newList[newItemPosition]!!
            )
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            return diff.getChangePayload(
                oldList[oldItemPosition]!!,
                newList[newItemPosition]!!
            )
        }
    }
}
