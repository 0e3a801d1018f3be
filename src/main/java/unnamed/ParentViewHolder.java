/*
 * Holds the views of a department list's "up to the parent" row, found once from the row's view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;

/**
 * The "up to the parent" row of a department list (organization_parent_item).
 */
public class ParentViewHolder {
    public final TextView titleView, titleText;
    public final ImageView iconView, indicatorView;

    public ParentViewHolder(View itemView) {
        // `titleView` and `titleText` refer to the same TextView.
        titleView = titleText = itemView.findViewById(R.id.organization_parent_item_title);
        iconView = itemView.findViewById(R.id.organization_parent_item_icon);
        indicatorView = itemView.findViewById(R.id.organization_parent_item_indicator);
    }
}
