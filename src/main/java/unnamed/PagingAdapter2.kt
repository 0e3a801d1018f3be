/*
 * RecyclerView adapter base that shows a local copy of a PagingList and updates it by diffing.
 * onItemChanged compares the copy with the paging list using the subclass's getDiff callback,
 * replaces the copy, then dispatches the changes to the adapter. Binding a position passes it to
 * the paging list's checkTail.
 */
package unnamed

import androidx.recyclerview.widget.AdapterListUpdateCallback
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a snapshot of the paging list for diffing; currentPagingList must be set before
 * onItemChanged.
 */
abstract class PagingAdapter2<T, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    var currentPagingList: PagingList<T>? = null

    protected var recyclerView: RecyclerView? = null
        private set

    protected val currentList = mutableListOf<T>()

    /**
     * Turns dispatched diff operations into item change notifications on this adapter.
     */
    private val updater = AdapterListUpdateCallback(this)

    open fun onItemChanged() {
        // The diff runs before the copy is replaced because DiffCallbackImpl holds currentList by
        // reference; clearing first would compare the new list with itself.
        val diffResult = DiffUtil.calculateDiff(DiffCallbackImpl(getDiff(), currentList, currentPagingList!!))
        currentList.clear()
        currentList.addAll(currentPagingList!!)

        diffResult.dispatchUpdatesTo(updater)
    }

    override fun getItemCount(): Int = currentList.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // Both bind overloads call checkTail, so binding through either one reaches the paging
        // list.
        currentPagingList?.checkTail(position)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    protected abstract fun getDiff(): DiffUtil.ItemCallback<T>

    /**
     * Overrides the payload variant without calling super, so it does not reach the two-argument
     * overload and repeats checkTail itself.
     */
    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        currentPagingList?.checkTail(position)
    }

    class DiffCallbackImpl<T>(
            private val diff: DiffUtil.ItemCallback<T>,
            private val oldOne: List<T>,
            private val newOne: List<T>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldOne.size

        override fun getNewListSize(): Int = newOne.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = diff.areItemsTheSame(oldOne[oldItemPosition]!!, newOne[newItemPosition]!!)

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = diff.areContentsTheSame(oldOne[oldItemPosition]!!, newOne[newItemPosition]!!)

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? = diff.getChangePayload(oldOne[oldItemPosition]!!, newOne[newItemPosition]!!)
    }
}
