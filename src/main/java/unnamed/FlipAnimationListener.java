/*
 * Handles the end of the first half of a row flip. It hides the front view, shows the back view
 * and starts the flip_from_middle animation on it, chaining a FlipBackAnimationListener. That
 * listener reads the fragment and the row positions from this object to record the selection.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorvira.teamup.hshi.R;

public class FlipAnimationListener implements Animation.AnimationListener {

    public final FeedGroupListFragment fragment;
    public final FeedGroupViewHolder holder;
    public final int groupPosition;
    public final int childPosition;

    public FlipAnimationListener(FeedGroupListFragment fragment,
        FeedGroupViewHolder holder, int groupPosition, int childPosition) {
        this.fragment = fragment;
        this.holder = holder;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        holder.frontView.setVisibility(View.GONE);
        holder.backView.setVisibility(View.VISIBLE);

        Animation rotate = AnimationUtils
                .loadAnimation(fragment.getActivity(), R.anim.flip_from_middle);
        // The positions stored here become the adapter selection only when this second half ends.
        rotate.setAnimationListener(new FlipBackAnimationListener(this));
        holder.backView.startAnimation(rotate);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
