package unnamed

import com.dorvira.teamup.hshi.R

/**
 * The date line between the messages of two days.
 */
class DateDividerItem(val text: String) : AdapterItem {
    override fun type(factory: TypeFactory): Int {
        factory as ChatTypeFactory
        return R.layout.chat_cell_timeline
    }
}
