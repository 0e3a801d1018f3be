/*
 * A LinearLayout that first measures normally, then measures every child that is not a TextView
 * again at exactly the widest child's measured width, keeping that child's own measured height.
 */
package com.dorvira.teamup.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class BotButtonLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The layout's own size is fixed here, so widening children afterwards does not change it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val childViews = (0 until childCount).map(::getChildAt)
        // The widest child may be a TextView. For example, with widths 80, 120 (a TextView) and
        // 100, both non-text children become 120 wide. The result is null only when there are no
        // children.
        val maxWidth = childViews.maxOfOrNull { it.measuredWidth }

        if (maxWidth != null) {
            // Stretch every non-text child to the widest child's width
            childViews
                .filter { it !is TextView }
                .forEach { view ->
                    view.measure(
                        View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(view.measuredHeight, View.MeasureSpec.EXACTLY)
                    )
                }
        }
    }

}
