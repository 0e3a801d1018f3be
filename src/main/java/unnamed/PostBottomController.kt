/*
 * Keeps a post editor's bottom area in step with the soft keyboard and with whether a file is
 * attached. Subclasses supply the edit field, the attached-file layout and the keyboard button,
 * and compute the layout's height. init must run first to wire the button and read the
 * orientation. Keyboard height reports, configuration changes and attach toggles update the
 * private state, then reapply the layout's visibility and height.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.EditText
import android.widget.ImageView
import com.dorvira.teamup.hshi.R

abstract class PostBottomController(private val context: Context) {

    protected enum class Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    protected enum class FileState {
        ATTACHED,
        NON_ATTACHED
    }

    protected enum class KeyboardState {
        SHOWN,
        HIDDEN
    }

    protected abstract val contentEdit: EditText
    protected abstract val attachedFileLayout: View
    protected abstract val keyboardBtn: ImageView

    private var screen = Orientation.PORTRAIT
    private var keyboardState = KeyboardState.HIDDEN
    private var fileState = FileState.NON_ATTACHED
    /**
     * Read from a dimension resource in pixels and truncated to Int; reread on each configuration
     * change.
     */
    protected var minKeyboardHeightPx: Int = context.resources
            .getDimension(R.dimen.min_keyboard_height)
            .toInt()
        private set
    /**
     * Last positive keyboard height seen; it starts at the minimum and is reset to it on a
     * configuration change.
     */
    protected var prevKeyboardHeightPx = minKeyboardHeightPx
        private set

    fun init() {
        // 키보드 버튼: 키보드 보이기/숨기기 전환
        keyboardBtn.setOnClickListener {
            // The click acts on the last reported state, which changes only when
            // onKeyboardHeightChanged runs, not when show or hide is called.
            when (keyboardState) {
                // shown --> hidden
                KeyboardState.SHOWN -> KeyboardUtils.hideKeyboard(context, contentEdit)
                // hidden --> shown
                KeyboardState.HIDDEN -> KeyboardUtils.showKeyboard(context, contentEdit)
            }
        }

        screen =
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                Orientation.PORTRAIT
            else
                Orientation.LANDSCAPE
    }

    private fun applyKeyboardBtn() {
        applyAttachedFileLayout()

        when (keyboardState) {
            // 키보드 아래 pannel 영역이 shown 상태 --> 키보드 보기 아이콘
            KeyboardState.SHOWN -> keyboardBtn.setImageResource(R.drawable.btn_keyboard_view)
            // 키보드 아래 pannel 영역이 hidden 상태 --> 키보드 숨기기 아이콘
            KeyboardState.HIDDEN -> keyboardBtn.setImageResource(R.drawable.btn_keyboard_hide)
        }
    }

    open fun onKeyboardChange() {
        applyKeyboardBtn()
    }

     open fun onKeyboardHeightChanged(height: Int) {
        // A positive height means shown; zero or less means hidden and keeps the old height. For
        // example, 600 stores 600, then 0 hides but keeps 600.
        keyboardState = if (height > 0) KeyboardState.SHOWN else KeyboardState.HIDDEN
        if (keyboardState == KeyboardState.SHOWN) {
            prevKeyboardHeightPx = height
        }
        onKeyboardChange()
    }

     open fun onConfiguration(config : Configuration) {
        // Orientation is read from the context's current resources, not from config, and the
        // remembered keyboard height is dropped before the views refresh.
        minKeyboardHeightPx = context.resources
                .getDimension(R.dimen.min_keyboard_height)
                .toInt()
        prevKeyboardHeightPx = minKeyboardHeightPx

        screen =
                if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                    Orientation.PORTRAIT
                else
                    Orientation.LANDSCAPE

        onKeyboardChange()
    }

    fun hideKeyboard() {
        KeyboardUtils.hideKeyboard(context, contentEdit)
    }

     open fun setAttached(attached: Boolean) {
        fileState = if (attached) FileState.ATTACHED else FileState.NON_ATTACHED
        applyAttachedFileLayout()
    }

    private fun applyAttachedFileLayout() {
        when (keyboardState) {
            // With the keyboard shown, a layout with no file becomes INVISIBLE and keeps its
            // space; with it hidden, it becomes GONE.
            KeyboardState.SHOWN -> attachedFileLayout.visibility = if (fileState == FileState.ATTACHED) VISIBLE else INVISIBLE
            KeyboardState.HIDDEN -> attachedFileLayout.visibility = if (fileState == FileState.ATTACHED) VISIBLE else GONE
        }

        // The visibility is read after the assignment above, so the flag is true exactly when a
        // file is attached.
        val attachedFileLayoutHeight = getAttachedFileLayoutHeight(
                keyboardState,
                fileState,
                screen,
                attachedFileLayout.visibility == VISIBLE)

        // Assigning the params back, not just changing them, makes the view lay out again.
        val layoutParams = attachedFileLayout.layoutParams
        layoutParams.height = attachedFileLayoutHeight
        attachedFileLayout.layoutParams = layoutParams
    }

    protected abstract fun getAttachedFileLayoutHeight(keyboardState: KeyboardState, fileState: FileState, screen : Orientation, visibility : Boolean) : Int
}
