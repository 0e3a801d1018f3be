/*
 * Provides one emoticon page and one tab label for each entry in the "characters" array of the
 * bundled emoticon asset. The array is read once, while the adapter is being built. The page
 * count, the page fragments and the tab titles all index into that same list. Each page fragment
 * gets its character object and the shared click listener.
 */
package unnamed

import android.view.Gravity
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorvira.teamup.hshi.R
import org.json.JSONArray
import org.json.JSONObject

class ChatEmoticonPagerAdapter(private val fragmentActivity: FragmentActivity, private val onEmoticonClickListener: OnEmoticonClickListener) : FragmentStateAdapter(fragmentActivity) {

    lateinit var characterList: JSONArray
    val tabTextDefaultSize = 12.5f
    val tabTextBoldSize = 13.5f
    val tabTextDefaultColor: Int = ContextCompat.getColor(fragmentActivity.applicationContext, R.color.color777777)
    val tabTextBoldColor: Int = ContextCompat.getColor(fragmentActivity.applicationContext, android.R.color.black)

    init {
        // The asset is read on the thread that builds the adapter. A missing file or bad JSON
        // throws out of the constructor.
        val inputStream = fragmentActivity.applicationContext.assets.open("emoticon_asset_info.json")

        val json = inputStream.bufferedReader().use { it.readText() }

        characterList = JSONObject(json).getJSONArray("characters")

    }

    override fun createFragment(position: Int): Fragment {
        return ChatEmoticonFragment.newInstance(characterList.getJSONObject(position), onEmoticonClickListener)
    }

    override fun getItemCount(): Int {
        return characterList.length()
    }

    fun getTabView(position: Int): TextView {
        return TextView(fragmentActivity.applicationContext).apply {
            gravity = Gravity.CENTER
            textSize = tabTextDefaultSize

            // The entry at this position must be an object whose "title" is a string, or the casts
            // throw.
            val characterName = (characterList.get(position) as JSONObject).get("title") as String
            text = characterName
        }
    }

    /**
     * Holds separate callbacks for a single click and a double click on an emoticon.
     */
    class OnEmoticonClickListener(val singleClickListener: ((emoticon: ChatInputHolder.Emoticon) -> Unit), val doubleClickListener: ((emoticon: ChatInputHolder.Emoticon) -> Unit))
}
