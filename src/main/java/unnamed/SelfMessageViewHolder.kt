/*
 * Binds a self-sent chat message into its cell: time, count, styled content, an optional "more"
 * link and button rows kept in step with the message's button list. Button views are reused where
 * the container already has them, inflated when missing and trimmed when surplus. This lets a
 * recycled holder show no stale buttons or listeners. Clicks go through MessageClickAction and
 * long presses through ChatLongClickListener, and each is handed this holder.
 */
package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.chat.ChatActivity

class SelfMessageViewHolder(view: View,
                            private val onClickListener: ChatListener,
                            val botButtonClickListener: ChatActivity.NamedItemListener) : BaseViewHolder<Any>(view) {

    /**
     * Read-only access to the listener for the click actions created below.
     */
    val clickListener: ChatListener
        get() = onClickListener

    private val contentContainer = view.findViewById<View>(R.id.chat_cell_message_self_content_container) as LinearLayout
    private val content = view.findViewById<View>(R.id.chat_cell_message_self_content) as TextView
    private val more = view.findViewById<View>(R.id.chat_cell_message_self_more) as TextView
    private val time = view.findViewById<View>(R.id.chat_cell_message_self_time) as TextView
    private val count = view.findViewById<View>(R.id.chat_cell_message_self_count) as TextView
    /**
     * Resolves the same view id as contentContainer; button rows start at that container's child
     * index 2.
     */
    private val buttonContainer = view.findViewById<View>(R.id.chat_cell_message_self_content_container) as LinearLayout

    override fun bind(item: Any) {
        val message = item as ChatMessageItem
        time.text = message.time
        count.text = message.count
        content.text = message.content
        content.movementMethod = message.movementMethod
        // The size is reapplied on every bind, since the holder may be recycled.
        TextSizeHelper.setTextSize(content, 14)

        content.setOnLongClickListener(ChatLongClickListener(this, message))

        if (message.showMore) {
            more.visibility = View.VISIBLE
            // Action code 0 marks the "more" link, and button rows use 1.
            more.setOnClickListener(MessageClickAction(0, this, message))
        } else {
            more.visibility = View.GONE
            // The listener is cleared so a recycled cell with no "more" link ignores taps.
            more.setOnClickListener(null)
        }

        val buttons = message.buttons
        val inflater = LayoutInflater.from(buttonContainer.context)

        // The let block ends in a loop and so yields Unit, which means the run branch executes
        // only when buttons is null.
        buttons?.let {
            buttons.forEachIndexed { index, btn ->
                val i = index + 2
                // Button i maps to child index + 2; with 3 buttons and 4 children, indices 2 and 3
                // are reused and index 4 is inflated.
                val button = if (i < buttonContainer.childCount) {
                    // Reuse children
                    buttonContainer.getChildAt(i) as LinearLayout
                } else {
                    // Create new views
                    (inflater.inflate(R.layout.chat_message_button, buttonContainer, false) as LinearLayout)
                            .also { buttonContainer.addView(it) }
                }.apply {
                    // Replace any listener left from a previous bind
                    setOnClickListener(MessageClickAction(1, this@SelfMessageViewHolder, btn))
                }

                val text = (button.findViewById<View>(R.id.chat_cell_message_button_text) as TextView).apply {
                    // Names over 100 characters keep their first 100 characters plus "...", giving
                    // 103 characters; null or shorter names pass through unchanged.
                    text = btn.name.let { text ->
                        if (text != null && text.length > 100) {
                            val tmp = text.substring(0, 100)
                            "$tmp..."
                        } else {
                            text
                        }
                    }
                }

                (button.findViewById<View>(R.id.img_link) as ImageView).apply {
                    // Image buttons show the link icon with vertically centred, black text; others
                    // hide it and use fully centred text in the primary colour.
                    if (btn is ImageButtonItem) {
                        visibility = View.VISIBLE
                        button.gravity = Gravity.CENTER_VERTICAL
                        text.setTextColor(Color.BLACK)
                    } else {
                        visibility = View.GONE
                        button.gravity = Gravity.CENTER
                        text.setTextColor(buttonContainer.context.resources.getColor(R.color.appPrimaryColor))
                    }
                }
            }

            // Clean obsolete views
            while (buttonContainer.childCount > buttons.size + 2) {
                // Trims from the end until only the two leading children and one row per button
                // remain.
                buttonContainer.removeViewAt(buttonContainer.childCount - 1)
            }

        } ?: run {
            // Clean obsolete views
            while (buttonContainer.childCount > 2) {
                // Without buttons, everything past the first two children is removed.
                buttonContainer.removeViewAt(buttonContainer.childCount - 1)
            }
        }
    }
}
