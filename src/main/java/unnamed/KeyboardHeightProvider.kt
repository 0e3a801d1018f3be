/*
 * Invisible popup that follows the soft keyboard: it is zero pixels wide and spans the window's
 * height, and its input mode lets the keyboard resize it. A ViewObservable subscription on the
 * inflated content view reacts to each emission by reading, 50 ms later, the visible display
 * frames of the activity's decor view and of the popup content. The subscription lives from
 * construction until dismiss.
 */
package unnamed

import android.app.Activity
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.PopupWindow

import com.dorvira.teamup.hshi.R

import io.reactivex.disposables.Disposable

class KeyboardHeightProvider(private val activity: Activity) : PopupWindow() {

    var listener: KeyboardHeightProviderListener? = null
    /**
     * Stays null when inflation yields no view, so dismiss then has nothing to dispose.
     */
    private var disposable: Disposable?

    init {
        val view = LayoutInflater.from(activity)?.inflate(R.layout.keyboard_height_view, null, false)
        contentView = view

        // Adjust-resize makes the popup's content shrink when the keyboard opens, so its visible
        // frame differs from the decor view's.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        width = 0
        height = WindowManager.LayoutParams.MATCH_PARENT

        disposable = view?.let {
            ViewObservable(it)
                    .subscribe {
                        val localRect = Rect()
                        val rect = Rect()
                        // Both frames are read on the decor view's message queue 50 ms after each
                        // emission, not at emission time.
                        activity.window.decorView.postDelayed({
                            activity.window.decorView.getWindowVisibleDisplayFrame(localRect)
                            contentView?.getWindowVisibleDisplayFrame(rect)
                        }, 50)
                    }
        }
    }

    override fun dismiss() {
        // Disposing before super.dismiss stops further callbacks; nulling the field makes a
        // repeated dismiss skip the dispose.
        disposable?.dispose()
        disposable = null
        super.dismiss()
    }

    interface KeyboardHeightProviderListener

}
