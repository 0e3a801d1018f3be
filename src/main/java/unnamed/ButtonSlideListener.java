/*
 * Animator callbacks that put the activity's button layout at zero translation when an animation
 * starts and set it to the activity's stored hide offset when the animation ends, whatever value
 * the animation reached.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dorvira.teamup.ui.image.ImageDetailViewActivity;

public class ButtonSlideListener extends AnimatorListenerAdapter {

    /**
     * Read on every callback for buttonLayout and buttonHideOffset, so both must be set before the
     * animation runs.
     */
    public final ImageDetailViewActivity activity;

    public ButtonSlideListener(ImageDetailViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Move buttonLayout to its hiding offset.
        activity.buttonLayout.setTranslationY(activity.buttonHideOffset);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Reset buttonLayout to its initial position.
        activity.buttonLayout.setTranslationY(0);
    }
}
