/*
 * Renders a date divider row in the chat by putting the item's text into the timeline label, which
 * is looked up once when the holder is built.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dorvira.teamup.hshi.R

class TimelineCellViewHolder(view: View) : ChatCellViewHolder<DateDividerItem>(view) {
    private val contentView: TextView = view.findViewById<View>(R.id.chat_cell_timeline_content) as TextView

    override fun bind(item: DateDividerItem) {
        contentView.text = item.text
    }
}
