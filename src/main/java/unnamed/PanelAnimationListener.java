/*
 * Shows a user-selection panel's header once its entry animation ends. It makes the header
 * scroller visible, resets the search list's vertical offset, and inserts the animated view into
 * the header container. In mode 5 it also shows the bottom bar; in other modes it shows the invite
 * menu item. Finally it scrolls the header to its right end.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.HorizontalScrollView;

public class PanelAnimationListener extends AnimatorListenerAdapter {
    public final View animatedView;
    public final UserSelectFragment panel;

    public PanelAnimationListener(UserSelectFragment panel, View animatedView) {
        this.panel = panel;
        this.animatedView = animatedView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        panel.headerScroll.setVisibility(View.VISIBLE);
        panel.searchListView.setTranslationY(0);

        try {
            // ViewGroup.addView throws IllegalStateException when the view already has a parent,
            // so a repeated end callback is caught and logged rather than crashing.
            panel.headerContainer.addView(animatedView);
            if (panel.mode == 5) {
                if (panel.bottomBar.getVisibility() == View.GONE) {
                    panel.bottomBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }

        if (panel.inviteMenuItem != null && panel.mode != 5) {
            panel.inviteMenuItem.setVisible(true);
        }

        // Posting defers the scroll until after the next layout pass, when the newly added header
        // view has a width to scroll to.
        panel.headerScroll.post(new Runnable() {
            @Override
            public void run() {
                panel.headerScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }
}
