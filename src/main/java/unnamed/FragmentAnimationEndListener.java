/*
 * Handles the end of a fragment's animation. It clears the fragment's animating-away marker and
 * reports completion to the callback, passing the stored transition effect. Only onAnimationEnd
 * does any work; the start and repeat callbacks are empty.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

public final class FragmentAnimationEndListener implements Animation.AnimationListener {
    public final FragmentAnimationSupport.Callback callback;
    public final TransitionEffect transitionEffect;
    public final ViewGroup container;
    public final Fragment fragment;

    public FragmentAnimationEndListener(ViewGroup container, Fragment fragment,
                                        FragmentAnimationSupport.Callback callback, TransitionEffect transitionEffect) {
        this.container = container;
        this.fragment = fragment;
        this.callback = callback;
        this.transitionEffect = transitionEffect;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Posting to the container puts the work on the container's message queue, so it runs
        // after the current animation callback has returned, not inside it.
        container.post(new Runnable() {
            @Override
            public void run() {
                // A run that finds the marker already cleared reports nothing, so a second run for
                // the same marker is a no-op.
                if (fragment.getAnimatingAway() != null) {
                    // The marker is cleared before completion is reported. The callback must be a
                    // FragmentCoordinator.CompletionCallback, or the cast throws
                    // ClassCastException.
                    fragment.setAnimatingAway(null);
                    ((FragmentCoordinator.CompletionCallback) callback).onTransitionComplete(fragment, transitionEffect);
                }
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
