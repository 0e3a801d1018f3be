package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dorvira.teamup.ui.feedgroup.setting.FeedGroupSettingSelectAdminActivity;

/**
 * Ends the slide-down of the member list that makes room for the first chip: the strip shows, the
 * list goes back to its place, the chip is added, the select-admin menu item shows and the strip
 * scrolls to its end.
 */
public class ListAddAnimationListener extends AnimatorListenerAdapter {
    public final FeedGroupSettingSelectAdminActivity activity;
    public final View view;

    public ListAddAnimationListener(FeedGroupSettingSelectAdminActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    /** The list that slid; SearchAddAnimationListener puts back the search list instead. */
    protected View slidList() {
        return activity.memberListView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.headerScroll.setVisibility(View.VISIBLE);
        slidList().setTranslationY(0);
        // A chip that already has a parent (a second tap during the slide) is not added again.
        if (view.getParent() == null) {
            activity.headerContainer.addView(view);
        }
        if (activity.selectAdminMenuItem != null) {
            activity.selectAdminMenuItem.setVisible(true);
        }
        activity.headerScroll.post(new HeaderScrollToEndRunnable(activity));
    }
}
