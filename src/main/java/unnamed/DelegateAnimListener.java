/*
 * Animation callbacks that show the delegate's q view when the animation starts and reset it when
 * the animation ends.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AppCompatDelegateImpl;

public class DelegateAnimListener extends ViewAnimListenerAdapter {
    public final AppCompatDelegateImpl delegate;

    public DelegateAnimListener(AppCompatDelegateImpl outer) {
        this.delegate = outer;
    }

    @Override // unnamed.ViewAnimListenerAdapter
    public void onAnimationEnd(View view) {
        // Restores full opacity, then calls a(null) on t and clears the field.
        this.delegate.q.setAlpha(1.0f);
        this.delegate.t.a((jb) null);
        this.delegate.t = null;
    }

    @Override // unnamed.ViewAnimListenerAdapter
    public void onAnimationStart(View view) {
        // 0 is View.VISIBLE, and event 32 is TYPE_WINDOW_STATE_CHANGED, so accessibility services
        // are told the view is shown.
        this.delegate.q.setVisibility(0);
        this.delegate.q.sendAccessibilityEvent(32);
        if (this.delegate.q.getParent() instanceof View) {
            KeyEventUtils.refresh((View) this.delegate.q.getParent());
        }
    }
}
