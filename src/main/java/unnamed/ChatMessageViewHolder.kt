/*
 * Binds a NormalViewModel to one chat message row: profile image, name, time, translated text,
 * content with a read-more link, and action buttons. Views are looked up once in init, but bind
 * can run many times on the same views, so each branch resets what an earlier item may have set.
 * Button rows are reused or inflated after the container's two leading children, and extra rows
 * are trimmed.
 */
package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.chat.ChatActivity

class ChatMessageViewHolder internal constructor(
    view: View,
    val onClickListener: ChatListener,
    val botButtonClickListener: ChatActivity.NamedItemListener
) : BaseViewHolder<Any>(view) {
    val profileImage: JRCircleImageView
    val usernameView: TextView
    val contentView: TextView
    val moreView: TextView
    val timeView: TextView
    val countView: TextView
    val buttonContainer: LinearLayout

    init {
        // Each lookup casts directly, so construction fails if the layout lacks one of these ids
        // or uses another view class.
        profileImage = view.findViewById(R.id.chat_cell_message_profile) as JRCircleImageView
        usernameView = view.findViewById(R.id.chat_cell_message_username) as TextView
        contentView = view.findViewById(R.id.chat_cell_message_content) as TextView
        moreView = view.findViewById(R.id.chat_cell_message_more) as TextView
        timeView = view.findViewById(R.id.chat_cell_message_time) as TextView
        countView = view.findViewById(R.id.chat_cell_message_count) as TextView
        buttonContainer =
                view.findViewById(R.id.chat_cell_message_content_container) as LinearLayout
    }

    public override fun bind(item: Any) {
        val normalViewModel = item as NormalViewModel

        profileImage.loadProfileImage(normalViewModel.profileImageUrl, R.drawable.colleague_thumb_default)
        // Each ChatClickListener gets a distinct integer for its source: 0 here, 1 for the more
        // link and 2 for button rows.
        profileImage.setOnClickListener(
            ChatClickListener(
                0,
                this,
                normalViewModel
            )
        )
        usernameView.text = normalViewModel.userName
        timeView.text = normalViewModel.created
        // countView shows the translated text, which stays empty until setToken stores a result.
        countView.text = normalViewModel.translatedText
        contentView.text = normalViewModel.content
        contentView.movementMethod = normalViewModel.movementMethod
        TextSizeHelper.applyTextSize(contentView, 14)
        contentView.setOnLongClickListener(
            ContentLongClickListener(
                this,
                normalViewModel
            )
        )
        if (normalViewModel.contentTruncated) {
            moreView.setOnClickListener(
                ChatClickListener(
                    1,
                    this,
                    normalViewModel
                )
            )
            moreView.visibility = View.VISIBLE
        } else {
            // The listener is cleared as well as hidden, so a reused view does not keep the click
            // handler of a truncated message bound earlier.
            moreView.visibility = View.GONE
            moreView.setOnClickListener(null)
        }
        val messageButtons = normalViewModel.messageButtons
        val layoutInflater = LayoutInflater.from(buttonContainer.context)

        // Button rows follow the container's first two children
        if (messageButtons != null) {
            val buttonCount = messageButtons.size

            for (buttonIndex in 0 until buttonCount) {
                val button = messageButtons[buttonIndex]
                val linearLayout: LinearLayout
                // Child buttonIndex + 2 is reused when it exists; otherwise a row is inflated
                // unattached and appended. Example: with 4 children and 3 buttons, buttons 0 and 1
                // reuse children 2 and 3, and button 2 adds a fifth child.
                if (buttonIndex + 2 < buttonContainer.childCount) {
                    linearLayout = buttonContainer.getChildAt(buttonIndex + 2) as LinearLayout
                } else {
                    linearLayout = layoutInflater
                        .inflate(R.layout.chat_message_button, buttonContainer, false) as LinearLayout
                    buttonContainer.addView(linearLayout)
                }
                linearLayout.setOnClickListener(
                    ChatClickListener(
                        2,
                        this,
                        button
                    )
                )
                val textView = linearLayout.findViewById(R.id.chat_cell_message_button_text) as TextView

                var buttonName = button.name
                // Names longer than 100 characters are cut to the first 100 plus an ellipsis, so a
                // 150-character name shows 103 characters; a null name is set as is.
                if (buttonName != null && buttonName.length > 100) {
                    buttonName = buttonName.substring(0, 100) + "..."
                }

                textView.text = buttonName
                val imageView = linearLayout.findViewById(R.id.img_link) as ImageView
                // ImageButtonItem rows show the link icon with black, vertically centred text;
                // other rows hide the icon and use the app primary colour, centred.
                if (button is ImageButtonItem) {
                    imageView.visibility = View.VISIBLE
                    linearLayout.gravity = Gravity.CENTER_VERTICAL
                    textView.setTextColor(Color.BLACK)
                } else {
                    imageView.visibility = View.GONE
                    linearLayout.gravity = Gravity.CENTER
                    textView.setTextColor(
                        buttonContainer
                            .context
                            .resources
                            .getColor(R.color.appPrimaryColor)
                    )
                }
            }

            // Rows past the buttons just bound are removed from the end. Example: going from 3
            // buttons (5 children) to 1 button drops children 4 and 3, leaving 3.
            while (buttonContainer.childCount > messageButtons.size + 2) {
                buttonContainer.removeViewAt(buttonContainer.childCount - 1)
            }
        } else {
            // With no button list, every row is removed and only the two leading children remain.
            while (buttonContainer.childCount > 2) {
                buttonContainer.removeViewAt(buttonContainer.childCount - 1)
            }
        }
    }
}
