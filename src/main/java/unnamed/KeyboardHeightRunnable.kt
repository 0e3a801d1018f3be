/*
 * Measures the gap between the bottom of the tracked view's visible frame and the bottom of the
 * activity decor view's frame. It pushes that gap to the keyboard-height emitter only when a
 * listener is set and not yet disposed.
 */
package unnamed

import android.graphics.Rect

internal class KeyboardHeightRunnable(
    private val outer: KeyboardHeightPopup.Tracker,
    private val visibleFrameBefore: Rect,
    private val visibleFrameAfter: Rect
) : Runnable {
    override fun run() {
        outer.rect.getWindowVisibleDisplayFrame(visibleFrameBefore)

        val window = outer.popup.activity.window
        window.decorView.getWindowVisibleDisplayFrame(visibleFrameAfter)

        // Example: a decor bottom of 1920 and a tracked bottom of 1200 give 720. Equal bottoms
        // give 0.
        val absoluteHeight = (visibleFrameAfter.bottom - visibleFrameBefore.bottom)

        val listener = outer.popup.listener

        if (listener != null) {
            val observer = listener as KeyboardHeightObservable.Listener
            if (!observer.isDisposed) {
                observer.emitter.onNext(absoluteHeight)
            }
        }
    }
}
