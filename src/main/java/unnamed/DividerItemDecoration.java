/*
 * Draws a horizontal divider drawable over a RecyclerView's laid-out children: optionally above
 * the first one, between neighbours, and below the last one. The single-argument constructor loads
 * the divider and turns on the between and bottom lines. The four-argument constructor runs it
 * first and then overrides all three flags.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvira.teamup.hshi.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public Drawable divider;

    public boolean drawTopDivider;
    public boolean drawBetweenDividers;
    public boolean drawBottomDivider;

    public DividerItemDecoration(Context context) {
        divider = ResourceUtils.getDrawable(context.getResources(), R.drawable.divider_vertical);

        drawTopDivider = false;
        drawBetweenDividers = true;
        drawBottomDivider = true;
    }

    public DividerItemDecoration(Context context, boolean drawTopDivider, boolean drawBetweenDividers, boolean drawBottomDivider) {
        this(context);
        this.drawTopDivider = drawTopDivider;
        this.drawBetweenDividers = drawBetweenDividers;
        this.drawBottomDivider = drawBottomDivider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Each divider spans the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {

            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Index 0 is the first laid-out child, not necessarily adapter position 0, so the top
            // line follows whatever child is currently first.
            if (i == 0 && drawTopDivider) {
                final int top = child.getTop() + params.topMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }

            // && binds tighter than ||, so this reads as (not last and between) or (last and
            // bottom); with three children and the defaults, lines go under children 0, 1 and 2.
            if (i < childCount - 1 && drawBetweenDividers || i == childCount - 1 && drawBottomDivider) {
                // The divider's top sits at the child's bottom edge plus its bottom margin, and
                // its height is the drawable's intrinsic height.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();

                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
