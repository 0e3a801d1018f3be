/*
 * Splits items into pages of up to PAGE_SIZE bot button rows for a ViewPager. Each page is a
 * vertical LinearLayout made in instantiateItem that doubles as its key object, so
 * isViewFromObject compares identity and destroyItem removes that same view. After items is
 * replaced, the caller's notifyDataSetChanged makes the pager drop and rebuild its pages from the
 * new list.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.chat.ChatActivity

/**
 * The bot buttons a message asks to answer with, in pages of PAGE_SIZE rows for the bottom area's
 * pager. A tap hands the button to listener.
 */
class BotButtonPagerAdapter(
    private val context: Context,
    private val listener: ChatActivity.NamedItemListener
) : PagerAdapter() {
    @JvmField
    var items: List<NamedItem> = emptyList()

    /**
     * Ceiling division: 9 items give (9 + 3) / 4 = 3 pages, and 0 items give no page.
     */
    override fun getCount(): Int = (items.size + PAGE_SIZE - 1) / PAGE_SIZE

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Pages are rebuilt on every notifyDataSetChanged.
     */
    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val inflater = LayoutInflater.from(context)
        // With 9 items, page 2 takes indices 8 until min(12, 9) = 9, a single row; only the last
        // page can hold fewer than PAGE_SIZE rows.
        val from = position * PAGE_SIZE
        items.subList(from, minOf(from + PAGE_SIZE, items.size)).forEach { button ->
            val row = inflater.inflate(R.layout.chat_message_button, page, false)
            (row.findViewById<View>(R.id.chat_cell_message_button_text) as TextView).text = button.name
            (row.findViewById<View>(R.id.img_link) as ImageView).visibility =
                if (button is ImageButtonItem) View.VISIBLE else View.GONE
            row.setOnClickListener { listener.onItemClicked(button) }
            page.addView(row)
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    companion object {
        const val PAGE_SIZE = 4
    }
}
