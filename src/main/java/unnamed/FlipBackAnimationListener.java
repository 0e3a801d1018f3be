/*
 * When the second half of the flip ends, records the flipped row as the tree adapter's selected
 * position and redraws the tree so that the adapter reflects the flip.
 */
package unnamed;

import android.view.animation.Animation;

public class FlipBackAnimationListener implements Animation.AnimationListener {
    public final FlipAnimationListener parent;

    public FlipBackAnimationListener(FlipAnimationListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.fragment.treeAdapter.setSelectedPosition(parent.groupPosition, parent.childPosition);
        parent.fragment.treeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
