/*
 * Restyles a tab's custom TextView as the selection moves. The selected tab takes the adapter's
 * bold size, bold colour and bold typeface; the unselected tab takes its default size, colour and
 * typeface. A tab whose custom view is not a TextView is left alone, and reselecting changes
 * nothing.
 */
package unnamed

import android.graphics.Typeface
import android.widget.TextView
import com.dorvira.teamup.ui.chat.ChatActivity
import com.google.android.material.tabs.TabLayout

/**
 * The tab of the shown emoticon character is drawn bold and dark, the others plain.
 */
class EmoticonTabSelectedListener(
    private val activity: ChatActivity,
    private val adapter: ChatEmoticonPagerAdapter
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        (tab.customView as? TextView)?.apply {
            textSize = adapter.tabTextBoldSize
            setTextColor(adapter.tabTextBoldColor)
            typeface = Typeface.DEFAULT_BOLD
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        (tab.customView as? TextView)?.apply {
            textSize = adapter.tabTextDefaultSize
            setTextColor(adapter.tabTextDefaultColor)
            typeface = Typeface.DEFAULT
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
