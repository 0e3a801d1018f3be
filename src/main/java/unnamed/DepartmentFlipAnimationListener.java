/*
 * Only the animation's end does anything. The row's position is added to the adapter's
 * checkedPositions, its action layout is hidden and its confirm layout shown, and the confirm
 * layout then plays flip_from_middle, loaded with the adapter's context. INVISIBLE keeps the
 * action layout's space in the row, so the row does not change height.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dorvira.teamup.hshi.R;

/**
 * The first half of a bookmark folder row's flip in a department list; see
 * UserFlipAnimationListener.
 */
public class DepartmentFlipAnimationListener implements Animation.AnimationListener {
    public final OrganizationListAdapter adapter;
    public final OrganizationGroupViewHolder holder;
    public final int position;

    public DepartmentFlipAnimationListener(OrganizationListAdapter adapter, OrganizationGroupViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.checkedPositions.add(position);
        holder.actionLayout.setVisibility(View.INVISIBLE);
        holder.confirmLayout.setVisibility(View.VISIBLE);
        holder.confirmLayout.startAnimation(AnimationUtils.loadAnimation(adapter.context, R.anim.flip_from_middle));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
