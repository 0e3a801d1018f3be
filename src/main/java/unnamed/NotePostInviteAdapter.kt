package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * The horizontal list of a note's receivers: first the invite cell (prefixedItems), which opens the
 * picker, then one cell per picked department or user; a click on one of those goes to the listener.
 * items is filled by NotePostInviteViewManager after it has dispatched the diff.
 */
class NotePostInviteAdapter(val listener: Listener) : RecyclerView.Adapter<NotePostInviteAdapter.Holder>() {

    interface Listener {
        fun onInviteClicked()
        fun onItemClick(item: SelectableItem)
    }

    /** The invite cell, always in front. */
    object InviteCell

    val prefixedItems: List<Any> = listOf(InviteCell)
    val items: MutableList<SelectableItem> = ArrayList()
    val itemClickHandler: Listener
        get() = listener

    class Holder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int = prefixedItems.size + items.size

    override fun getItemViewType(position: Int): Int = if (position < prefixedItems.size) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val textView = TextView(parent.context)
        val padding = (8 * parent.resources.displayMetrics.density).toInt()
        textView.setPadding(padding, padding, padding, padding)
        return Holder(textView)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        if (position < prefixedItems.size) {
            holder.textView.text = "+"
            holder.textView.setOnClickListener(ActionClickListener2(this))
        } else {
            val item = items[position - prefixedItems.size]
            holder.textView.text = item.name
            holder.textView.setOnClickListener(NoteItemClickListener(this, item))
        }
    }

    /** Same entry when equal (SelectedUser and DepartmentItem compare what they wrap). */
    class DiffCallback(private val oldItems: List<Any>, private val newItems: List<Any>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems.size
        override fun getNewListSize(): Int = newItems.size
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
            oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
