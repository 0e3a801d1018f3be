package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dorvira.teamup.ui.image.ImageDetailViewActivity;

/**
 * Starts the showing of the image viewer's bars: from then on the controls count as visible, so
 * the next tap hides them.
 */
public class ShowFileNameListener extends AnimatorListenerAdapter {
    public final ImageDetailViewActivity activity;

    public ShowFileNameListener(ImageDetailViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        activity.controlsVisible = true;
    }
}
