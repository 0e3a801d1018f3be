/*
 * Passes window insets through the AppCompat delegate so it can adjust the top inset for its
 * status guard, copies the insets with the new top only when that value changed, then dispatches
 * them on.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class InsetsApplier implements InsetsListener {
    public final AppCompatDelegateImpl delegate;

    public InsetsApplier(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    @Override
    public InsetsCompat onApplyWindowInsets(View view, InsetsCompat insets) {
        final int top = insets.getTopInset();
        final int newTop = this.delegate.updateStatusGuard(top);
        if (top != newTop) {
            insets = insets.replaceInsets(insets.getLeftInset(), newTop, insets.getRightInset(), insets.getBottomInset());
        }
        return KeyEventUtils.dispatchInsets(view, insets);
    }
}
