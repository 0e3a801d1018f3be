/*
 * Forwards a click on a scroll-button row to the adapter's click listener with that row's item.
 */
package unnamed

import android.view.View

class ItemClickListener(
    private val adapter: ScrollButtonAdapter,
    private val holder: ScrollButtonHolder
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val position = holder.adapterPosition
        // A negative position means no item, so the click is ignored.
        if (position < 0) return
        adapter.clickListener(adapter.items[position])
    }
}
