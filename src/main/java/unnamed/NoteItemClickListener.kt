/*
 * Click listener that hands its bound item to the adapter's item click handler.
 */
package unnamed

import android.view.View

class NoteItemClickListener(private val holder: NotePostInviteAdapter, private val item: SelectableItem) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        holder.itemClickHandler.onItemClick(item)
    }
}
