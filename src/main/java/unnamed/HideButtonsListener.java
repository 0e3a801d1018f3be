package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dorvira.teamup.ui.image.ImageDetailViewActivity;

/**
 * Ends the hiding of the image viewer's bars: once they are out of sight, the controls count as
 * hidden, so the next tap shows them again.
 */
public class HideButtonsListener extends AnimatorListenerAdapter {
    public final ImageDetailViewActivity activity;

    public HideButtonsListener(ImageDetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.controlsVisible = false;
    }
}
