/*
 * Shows one character's emoticons as a four-column grid and reports taps to the panel's click
 * listener. newInstance stores the character JSON as a string argument and sets the listener.
 * onCreateView parses that argument back through readEmoticons, which turns each entry into an
 * asset URL and a name. Each cell's click goes to onEmoticonClicked, which keeps the last
 * previewed emoticon in selected. When the system recreates the fragment the listener field is
 * lost, so onCreate takes it from the hosting ChatActivity.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.teamup.ui.chat.ChatActivity
import org.json.JSONObject

/**
 * One page of the emoticon panel: the emoticons of one character in a grid. The first tap on an
 * emoticon previews it (single click), a second tap on the same one sends it (double click).
 * Each emoticon is an asset path, given as a string or as an object with "name" and "path".
 */
class ChatEmoticonFragment : Fragment() {
    /**
     * Not kept in the arguments, so after a recreation it stays null unless the host is a
     * ChatActivity with a listener.
     */
    var listener: ChatEmoticonPagerAdapter.OnEmoticonClickListener? = null
    /**
     * The emoticon the last tap previewed, or null after a send.
     */
    private var selected: ChatInputHolder.Emoticon? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // made again by the system (after a rotation): the listener from the chat that hosts the panel
        if (listener == null) listener = (activity as? ChatActivity)?.emoticonListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val emoticons = readEmoticons(arguments?.getString(CHARACTER)?.let(::JSONObject))
        return RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(inflater.context, 4)
            adapter = EmoticonAdapter(emoticons)
        }
    }

    private fun onEmoticonClicked(emoticon: ChatInputHolder.Emoticon) {
        // With no listener the tap is ignored and selected stays as it was.
        val clickListener = listener ?: return
        // Tapping A then A again sends A; tapping A then B previews B, and one more tap on B sends
        // it.
        if (selected == emoticon) {
            selected = null
            clickListener.doubleClickListener(emoticon)
        } else {
            selected = emoticon
            clickListener.singleClickListener(emoticon)
        }
    }

    private inner class EmoticonAdapter(val emoticons: List<ChatInputHolder.Emoticon>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = emoticons.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Each cell is a square a quarter of the screen width, matching the four grid columns;
            // 1080 px wide gives 270 px cells.
            val size = parent.resources.displayMetrics.widthPixels / 4
            val image = ImageView(parent.context).apply {
                layoutParams = ViewGroup.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val emoticon = emoticons[position]
            val image = holder.itemView as ImageView
            ImageLoader.with(image.context).load(emoticon.path).into(image)
            image.contentDescription = emoticon.name
            image.setOnClickListener { onEmoticonClicked(emoticon) }
        }
    }

    companion object {
        private const val ASSET_URL = "file:///android_asset/"
        private const val CHARACTER = "character"

        @JvmStatic
        fun newInstance(character: JSONObject, listener: ChatEmoticonPagerAdapter.OnEmoticonClickListener): ChatEmoticonFragment =
            ChatEmoticonFragment().apply {
                arguments = Bundle().apply { putString(CHARACTER, character.toString()) }
                this.listener = listener
            }

        fun readEmoticons(character: JSONObject?): List<ChatInputHolder.Emoticon> {
            val array = character?.optJSONArray("emoticons") ?: return emptyList()
            // mapNotNull drops entries with no usable path: an empty string, an object without
            // "path", or any other type.
            return (0 until array.length()).mapNotNull { i ->
                val entry = array.get(i)
                val path = when (entry) {
                    is String -> entry
                    is JSONObject -> entry.optString("path")
                    else -> ""
                }
                if (path.isEmpty()) {
                    null
                } else {
                    // Without a non-empty "name" the last path segment is used, so "cat/smile.png"
                    // gives "smile.png".
                    val name = (entry as? JSONObject)?.optString("name")?.takeIf { it.isNotEmpty() }
                        ?: path.substringAfterLast('/')
                    ChatInputHolder.Emoticon(ASSET_URL + path, name)
                }
            }
        }
    }
}
