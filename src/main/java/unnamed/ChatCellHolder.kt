package unnamed

import android.view.View

/**
 * Holder for the read line cell; only its layout is shown.
 */
class ChatCellHolder(view: View): BaseViewHolder<ReadLineCellType>(view) {
    override fun bind(item: ReadLineCellType) {
        // The read line cell has no data to bind
    }
}
