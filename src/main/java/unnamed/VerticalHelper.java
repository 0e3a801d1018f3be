/*
 * Maps the orientation-neutral measurements of LayoutOrientationHelper onto the vertical axis of a
 * RecyclerView layout manager. Start and end are top and bottom, the main size is height, and the
 * "other" axis is width. tmpRect is scratch storage that each transformed-box query overwrites.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class VerticalHelper extends LayoutOrientationHelper {
    public VerticalHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getTotalSpace() {
        // Full height, padding included.
        return this.layoutManager.getHeight();
    }

    @Override
    public int getEndAfterPadding() {
        // E.g. height 1000 and bottom padding 40 give 960.
        return this.layoutManager.getHeight() - this.layoutManager.getPaddingBottom();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Decorated height plus vertical margins, e.g. 100 + 8 + 8 = 116, so layout counts the
        // space the margins take.
        return this.layoutManager.getDecoratedMeasuredHeight(view) + layoutParams.topMargin + layoutParams.bottomMargin;
    }

    @Override
    public int getDecoratedStart(View view) {
        // The top edge moved up by the top margin, the start of the space the child occupies
        // including its margin.
        return this.layoutManager.getDecoratedTop(view) - ((RecyclerView.LayoutParams) view.getLayoutParams()).topMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        // With true, the box includes decoration insets and applies the child's transforms such as
        // translation and scale. The result can therefore differ from getDecoratedEndWithMargin,
        // which adds the margin but ignores transforms.
        this.layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
        return this.tmpRect.bottom;
    }

    @Override
    public int getStartAfterPadding() {
        return this.layoutManager.getPaddingTop();
    }

    @Override
    public int getSpaceWithoutPadding() {
        // Content height, e.g. 1000 - 20 - 40 = 940.
        return (this.layoutManager.getHeight() - this.layoutManager.getPaddingTop()) - this.layoutManager.getPaddingBottom();
    }

    @Override
    public void offsetChildren(int amount) {
        // Moves every attached child by amount pixels; a negative amount moves them up.
        this.layoutManager.offsetChildrenVertical(amount);
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The cross-axis size: decorated width plus left and right margins.
        return this.layoutManager.getDecoratedMeasuredWidth(view) + layoutParams.leftMargin + layoutParams.rightMargin;
    }

    @Override
    public int getChildStart(View view) {
        this.layoutManager.getTransformedBoundingBox(view, true, this.tmpRect);
        // Top of the transformed, decoration-inclusive box, the counterpart of getDecoratedEnd.
        return this.tmpRect.top;
    }

    @Override
    public int getDecoratedEndWithMargin(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return this.layoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin;
    }

    @Override
    public int getEndPadding() {
        return this.layoutManager.getPaddingBottom();
    }

    @Override
    public int getLayoutMode() {
        // The MeasureSpec mode of the height, matching the main axis; getOtherLayoutMode gives the
        // width's.
        return this.layoutManager.getHeightMode();
    }

    @Override
    public int getOtherLayoutMode() {
        return this.layoutManager.getWidthMode();
    }
}
