package unnamed

import com.dorvira.teamup.hshi.R

/**
 * A line in a chat that marks a point in time (a date) rather than a message.
 */
class TimelineItem(val text: CharSequence) : AdapterItem {
    override fun type(factory: TypeFactory): Int = R.layout.chat_cell_timeline
}
