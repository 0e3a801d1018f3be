/*
 * Each subscription registers a global layout listener on the activity's decor view. After each
 * layout pass it measures how much of the window's bottom the visible frame leaves out, and emits
 * that height only when it differs from the last one. The listener is also the subscription's
 * disposable, which unregisters it.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

/**
 * Emits the height in pixels of the soft keyboard over the activity, 0 when it is hidden, each time
 * it changes. Subscribe on the main thread; disposing stops listening.
 */
public class KeyboardVisibilityObservable extends Observable<Integer> {

    private final Activity activity;

    public KeyboardVisibilityObservable(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void subscribeActual(Observer<? super Integer> observer) {
        View root = activity.getWindow().getDecorView();
        Listener listener = new Listener(root, observer);
        observer.onSubscribe(listener);
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    static final class Listener extends MainThreadDisposable implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View root;
        private final Observer<? super Integer> observer;
        private final Rect visible = new Rect();
        /**
         * Starts at -1, which no clamped height can equal, so the first layout always emits.
         */
        private int last = -1;

        Listener(View root, Observer<? super Integer> observer) {
            this.root = root;
            this.observer = observer;
        }

        @Override
        public void onGlobalLayout() {
            root.getWindowVisibleDisplayFrame(visible);
            // The screen height below the visible frame: with a root 2000 tall and a visible
            // bottom of 1200, this gives 800. It is clamped so it never goes below 0.
            int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
            if (height != last && !isDisposed()) observer.onNext(last = height);
        }

        @Override
        protected void onDispose() {
            root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
