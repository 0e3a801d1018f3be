/*
 * Finishes a slide animation on SelectUserActivity: when it ends, the header scroll row is shown,
 * the search list's vertical offset is reset and the given view is added to the header container.
 * Mode 5 may reveal the bottom button, and other modes reveal the invite menu item.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.dorvira.teamup.ui.select.user.SelectUserActivity;

public class SelectUserSlideListener extends AnimatorListenerAdapter {
    public final View view;
    public final SelectUserActivity activity;

    public SelectUserSlideListener(SelectUserActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        HorizontalScrollView headerScroll = activity.headerScroll;
        headerScroll.setVisibility(View.VISIBLE);
        activity.searchListView.setTranslationY(0);
        try {
            // addView throws IllegalStateException if the view already has a parent; the exception
            // is caught and printed so the later steps still run, but the bottom button check is
            // skipped.
            activity.headerContainer.addView(view);
            if (activity.mode == 5 && activity.bottomButton.getVisibility() == View.GONE) {
                activity.bottomButton.setVisibility(View.VISIBLE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        if (activity.inviteMenuItem != null && activity.mode != 5) {
            activity.inviteMenuItem.setVisible(true);
        }
        // Posting delays the scroll until after the added view is laid out, so fullScroll reaches
        // the new right edge.
        activity.headerScroll.post(new Runnable() {
            @Override
            public void run() {
                activity.headerScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }
}
