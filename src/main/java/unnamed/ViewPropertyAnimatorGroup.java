/*
 * Runs a list of compat view animators as one group. start applies the shared duration,
 * interpolator and a single internal listener to each animator, and that listener reports one
 * start when the first animator starts and one end once as many end callbacks have arrived as
 * there are animators. running blocks a second start and is cleared by cancel or by the final end.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import java.util.ArrayList;

public class ViewPropertyAnimatorGroup {

    public final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();

    public ViewPropertyAnimatorListener listener;

    public boolean running;

    /**
     * Negative means unset, and each animator then keeps its own duration.
     */
    public long duration = -1;

    public Interpolator interpolator;

    public final ViewPropertyAnimatorListenerAdapter listenerAdapter = new ViewPropertyAnimatorListenerAdapter() {

        boolean started = false;

        // End callbacks counted so far; reaching animators.size() reports the group end and resets
        // both fields.
        int endCount = 0;

        @Override
        public void onAnimationEnd(View view) {
            int animatorCount = animators.size();

            endCount++;
            if (endCount == animatorCount) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                endCount = 0;
                started = false;
                running = false;
            }
        }

        @Override
        public void onAnimationStart(View view) {
            // Only the first animator to start notifies the listener; later starts are ignored
            // until the group ends.
            if (started) return;

            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }
    };

    public void cancel() {
        if (!running) return;
        for (ViewPropertyAnimatorCompat animator : animators) {
            animator.cancel();
        }
        running = false;
    }

    public void start() {
        if (running) return;

        for (ViewPropertyAnimatorCompat animator : animators) {
            // If we have a duration, apply it to the animation
            if (this.duration >= 0) {
                animator.setDuration(this.duration);
            }
            // If we have an interpolator, apply it to the animation
            if (this.interpolator != null) {
                animator.setInterpolator(this.interpolator);
            }
            // If we have a listener, apply it to the animation
            if (this.listener != null) {
                // The adapter is attached only when a listener is set at start time, so setting
                // one later does not reach animators already started.
                animator.setListener(this.listenerAdapter);
            }
            // Now start the animation
            animator.start();
        }
        running = true;
    }

}
