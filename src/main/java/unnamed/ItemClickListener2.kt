/*
 * Forwards clicks to a listener with the holder's model and adapter position; nothing happens when
 * no model is bound.
 */
package unnamed

import android.view.View

class ItemClickListener2<T>(private val holder: ItemAdapter.ViewHolder, private val listener: BinaryFunction<T?, Int, Unit>) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.getModel()?.let { listener.accept(it as T, holder.getAdapterPosition()) }
    }
}
