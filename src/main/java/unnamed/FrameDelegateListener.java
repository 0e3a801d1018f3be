/*
 * Listener for ContentFrameLayout that holds an AppCompatDelegateImpl; its callback a() has an
 * empty body, so the event has no effect.
 */
package unnamed;

import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.widget.ContentFrameLayout;

public class FrameDelegateListener implements ContentFrameLayout.a {

    public final AppCompatDelegateImpl delegate;

    public FrameDelegateListener(AppCompatDelegateImpl delegate) {
        this.delegate = delegate;
    }

    public void a() {
    }
}
