/*
 * Passes the holder's bound item and adapter position to the callback on long click, and always
 * consumes the event.
 */
package unnamed

import android.view.View

class ItemLongClickListener(private val holder: UploadListAdapter.UploadListViewHolder,
                            private val listener: (UploadItem, Int) -> Unit) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        holder.item?.let {
            listener(it, holder.adapterPosition) }
        return true
    }

}
