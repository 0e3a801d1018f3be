/*
 * Finds the views of an organization department row once, at construction, so the list can bind
 * data without repeated lookups. The second group of fields aliases the first: they hold the very
 * same view objects, so writing through either name changes the same widget.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;

public class DepartmentItemViewHolder {
    public LinearLayout rootLayout;
    public TextView nameText;
    public TextView teamText;
    public LinearLayout chatLayout;
    public View divider;
    public TextView departmentText;
    /** The names the organization list binds the same views by. */
    public TextView nameView, labelView, subtitleView;
    public View detailButton;
    public ImageView indicatorView;

    public DepartmentItemViewHolder(View item) {
        this.rootLayout = (LinearLayout) item.findViewById(R.id.organization_department_item_root);
        this.nameText = (TextView) item.findViewById(R.id.organization_department_item_name);
        this.teamText = (TextView) item.findViewById(R.id.organization_department_item_team);
        this.chatLayout = (LinearLayout) item.findViewById(R.id.organization_department_item_chat);
        this.divider = item.findViewById(R.id.organization_department_item_divider);
        this.departmentText = (TextView) item.findViewById(R.id.organization_department_item_department);
        nameView = nameText;
        labelView = teamText;
        subtitleView = departmentText;
        detailButton = chatLayout;
        // indicatorView is the only field of the second group that is looked up directly rather
        // than aliased.
        indicatorView = (ImageView) item.findViewById(R.id.organization_department_item_indicator);
    }
}
