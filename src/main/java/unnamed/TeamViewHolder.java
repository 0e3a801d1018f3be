/*
 * Looks up each view of one team header row once, in the constructor, and keeps it in a final
 * field for the code that binds the row.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;

/**
 * The views of a team header row (organization_team_item). The select screens name the title and
 * the arrow by other names.
 */
public class TeamViewHolder {
    public final View topLayout, groupHeader, teamActionLayout, teamActionButton, editFavoritesButton;
    public final View footerView, secondaryView;
    public final TextView titleText, nameText, nameTextView, countText;
    public final ImageView expandIcon, accessoryView, indicatorView, arrowView;

    public TeamViewHolder(View itemView) {
        topLayout = itemView.findViewById(R.id.organization_team_item_top);
        groupHeader = itemView.findViewById(R.id.organization_team_item_expandable_container);
        teamActionLayout = itemView.findViewById(R.id.organization_team_item_action_layout);
        teamActionButton = itemView.findViewById(R.id.organization_team_item_expandable_teampage);
        editFavoritesButton = itemView.findViewById(R.id.organization_team_item_expandable_edit_order);
        footerView = itemView.findViewById(R.id.organization_team_item_footer);
        secondaryView = itemView.findViewById(R.id.organization_team_item_secondary);
        // titleText, nameText and nameTextView are one and the same TextView, so setting text
        // through any of them changes the single title view.
        titleText = nameText = nameTextView = itemView.findViewById(R.id.organization_team_item_title);
        countText = itemView.findViewById(R.id.organization_team_item_count);
        // All four image fields point to the one expand icon, so hiding or rotating it through
        // arrowView also changes expandIcon.
        expandIcon = accessoryView = indicatorView = arrowView = itemView.findViewById(R.id.organization_team_item_expand_icon);
    }
}
