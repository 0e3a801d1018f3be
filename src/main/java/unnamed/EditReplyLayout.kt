/*
 * Gives the post bottom controller the edit-reply screen's views and computes the offset for the
 * attached-file area from the keyboard, attachment and orientation state. The views are looked up
 * once at construction, and the height method uses the inherited prevKeyboardHeightPx.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout

import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.feed.reply.EditReplyActivity

class EditReplyLayout(activity: EditReplyActivity) : PostBottomController(
    activity
) {
    private val fileLayout: View = activity.findViewById<LinearLayout>(R.id.edit_reply_file_layout)
    private val fileContainer: View = activity.findViewById<LinearLayout>(R.id.edit_reply_file_container)
    private val keyboardButton: ImageView = activity.findViewById<ImageButton>(R.id.edit_reply_keyboard_btn)
    private val contentInput: EditText = activity.findViewById(R.id.edit_reply_content)

    override fun getAttachedFileLayoutHeight(
        keyboardState: KeyboardState,
        fileState: FileState,
        screen: Orientation,
        animated: Boolean
    ): Int {
        // This value is returned when a file is attached but the keyboard is hidden, in either
        // orientation.
        var inputOffset = -2
        if (screen == Orientation.PORTRAIT) {
            if (fileState == FileState.ATTACHED) {
                val fileLayoutHeight = fileLayout.height
                if (keyboardState == KeyboardState.SHOWN) {
                    // Portrait adds the file layout's measured height, so a keyboard of 800 plus a
                    // layout of 200 gives 1000.
                    inputOffset = prevKeyboardHeightPx + fileLayoutHeight
                }
                return inputOffset
            } else if (keyboardState == KeyboardState.SHOWN) {
                inputOffset = prevKeyboardHeightPx
                return inputOffset
            }
        } else {
            if (fileState == FileState.ATTACHED) {
                if (keyboardState == KeyboardState.SHOWN) {
                    // Landscape uses only the keyboard height, even with a file attached.
                    inputOffset = prevKeyboardHeightPx
                }
                return inputOffset
            }
            if (keyboardState == KeyboardState.SHOWN) {
                inputOffset = prevKeyboardHeightPx
                return inputOffset
            }
        }
        // Reached only when no file is attached and the keyboard is hidden, in either orientation.
        return 0
    }

    override val attachedFileLayout: View
        get() = fileContainer

    override val contentEdit: EditText
        get() = contentInput

    override val keyboardBtn: ImageView
        get() = keyboardButton
}
