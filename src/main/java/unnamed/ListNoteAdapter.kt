/*
 * Paging adapter for notes that hands layout choice, binding, navigation and item comparison to
 * two delegation objects. getItemViewType returns the delegation's view type, and
 * onCreateViewHolder inflates that value as a layout, so every row shares one layout. On each
 * bind, the item at the position is read from currentList and passed to the delegation.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.hshi.R

class ListNoteAdapter<T : Note>(
        private val holderDelegation: ListNoteHolderBindDelegation<T>,
        private val diffDelegation: ListNoteItemDiffDelegation<T>
) : PagingAdapter2<T, ListNoteAdapter.Holder<T>>() {

    override fun getItemViewType(position: Int): Int {
        return holderDelegation.getViewType()
    }

    override fun onBindViewHolder(holder: Holder<T>, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        val item = currentList[position]
        holderDelegation.apply {
            // Listeners are set again on each bind because recycled holders would otherwise keep
            // the previous item. The whole row opens the note and the profile area the profile.
            holder.itemView.setOnClickListener { navigateDetail(item) }
            holder.itemView.findViewById<LinearLayout>(R.id.noteListProfileContainer).setOnClickListener { navigateProfile(item) }
            onBindItem(holder.itemView, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder<T> {
        // The view type is used as a layout resource id, so getViewType must return one.
        val view: View = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return Holder<T>(view)
    }

    class Holder<H : Note>(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val diff: DiffUtil.ItemCallback<T> = object : DiffUtil.ItemCallback<T>() {
        /**
         * Identity reuses the content comparison, so an edited note counts as a different item and
         * is removed and inserted rather than changed in place.
         */
        override fun areItemsTheSame(oldItem: T, newItem: T): Boolean {
            return areContentsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: T, newItem: T): Boolean {
            return diffDelegation.onDiffItem(oldItem, newItem)
        }
    }

    override fun getDiff(): DiffUtil.ItemCallback<T> = diff
}
