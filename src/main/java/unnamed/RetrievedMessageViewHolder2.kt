/*
 * Binds a RetrieveViewModel into a chat row: profile image with a default thumbnail, user name,
 * creation time and displayText in the count view.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.dorvira.teamup.custom.JRCircleImageView
import com.dorvira.teamup.hshi.R

class RetrievedMessageViewHolder2(view: View, val onClickListener: ChatListener) : BaseViewHolder<Any>(view) {
    val profileImage: JRCircleImageView =
        view.findViewById<View>(R.id.chat_cell_retrieved_message_profile) as JRCircleImageView
    val usernameText: TextView = view.findViewById<View>(R.id.chat_cell_retrieved_message_username) as TextView
    val timeText: TextView = view.findViewById<View>(R.id.chat_cell_retrieved_message_time) as TextView
    val countText: TextView = view.findViewById<View>(R.id.chat_cell_retrieved_message_count) as TextView

    val clickListener: ChatListener
        get() = onClickListener

    override fun bind(item: Any) {
        // Throws ClassCastException for any other item type, so the adapter must route only
        // RetrieveViewModel rows here.
        val retrieved = item as RetrieveViewModel

        profileImage.loadProfileImage(retrieved.profileImageUrl, R.drawable.colleague_thumb_default)
        // The click listener is rebuilt on every bind with the current item, so a recycled row
        // never reports the previous message.
        profileImage.setOnClickListener(ChatMessageClickListener(this, retrieved))
        usernameText.text = retrieved.userName
        timeText.text = retrieved.created
        countText.text = retrieved.displayText
    }
}
