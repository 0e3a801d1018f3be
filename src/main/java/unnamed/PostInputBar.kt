/*
 * Supplies the post editor's bottom bar views and decides how tall the attachment area below the
 * text field should be.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ScrollView
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.post.PostFeedActivity
import com.dorvira.teamup.ui.post.StyleEditText

/**
 * 게시글 작성 화면의 Input bar 초기화를 위한 helper 클래스
 */
class PostInputBar(activity: PostFeedActivity) : PostBottomController(activity) {
    override val attachedFileLayout: View = activity.findViewById<ScrollView>(R.id.timeline_newfeed_attach_layout)
    override val keyboardBtn: ImageView = activity.findViewById<ImageButton>(R.id.timeline_newfeed_keyboard_btn)
    override val contentEdit: EditText = activity
        .findViewById<StyleEditText>(R.id.timeline_newfeed_content_edit)

    override fun getAttachedFileLayoutHeight(keyboardState: KeyboardState,
                                             fileState: FileState,
                                             screen: Orientation,
                                             isDefaultHeight: Boolean): Int {
        // Keyboard state is checked first. With the keyboard shown, the area matches the last
        // keyboard height even when files are attached. With the keyboard hidden and files
        // attached, it uses the minimum keyboard height; otherwise it collapses to 0. Orientation
        // and isDefaultHeight do not affect the result.
        return when {
            keyboardState == KeyboardState.SHOWN -> prevKeyboardHeightPx
            fileState == FileState.ATTACHED -> minKeyboardHeightPx
            else -> 0
        }
    }
}
