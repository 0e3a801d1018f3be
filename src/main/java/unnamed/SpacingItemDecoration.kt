/*
 * Adds horizontal spacing around each RecyclerView item, with a wider outer margin on the first
 * and last items.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    context: Context,
    spacingRes: Int
) : RecyclerView.ItemDecoration() {
    private val spacing: Int = context.resources.getDimensionPixelSize(spacingRes)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val aData = parent.adapter ?: return
        val aIndex = parent.getChildAdapterPosition(view)

        // The first and the last item get four times the spacing on their outer side
        when (aIndex) {
            // With spacing 8px the first item gets 32 left and 8 right; a one-item list takes only
            // this branch, so its right side stays 8.
            0 -> outRect.set(spacing * 4, 0, spacing, 0)
            aData.itemCount - 1 -> outRect.set(spacing, 0, spacing * 4, 0)
            else -> outRect.set(spacing, 0, spacing, 0)
        }
    }
}
