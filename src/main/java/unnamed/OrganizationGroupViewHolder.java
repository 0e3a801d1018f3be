/*
 * Holds the views of an organization group list row, looking each one up by id once in the
 * constructor and then exposing the same views under a second set of generic field names.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;

public class OrganizationGroupViewHolder extends DepartmentItemViewHolder {

	public RelativeLayout backLayout;
	public LinearLayout frontLayout;
	public TextView flipAction;
	public TextView undoAction;
	public CheckBox checkToggle;
	public LinearLayout chatLayout2;
	public ImageView dragHandle;
	public ImageView editButton;
	/** The names the organization views bind the same views by. */
	public View actionLayout, contentLayout, flipView, confirmLayout, firstExtraButton, secondExtraButton;
	public TextView confirmButton, bookmarkLabel, cancelButton, statusView;
	
	public OrganizationGroupViewHolder(View itemView) {
		super(itemView);
		// Each cast throws ClassCastException if the layout's view with that id has a different
		// type.
		backLayout = (RelativeLayout)itemView.findViewById(R.id.organization_group_item_backlayout);
		frontLayout = (LinearLayout)itemView.findViewById(R.id.organization_group_item_frontlayout);
		flipAction = (TextView)itemView.findViewById(R.id.organization_group_item_flip_action);
		undoAction = (TextView)itemView.findViewById(R.id.organization_group_item_undo);
		checkToggle = (CheckBox)itemView.findViewById(R.id.checkToggle);
		chatLayout2 = (LinearLayout)itemView.findViewById(R.id.bookmark_organization_department_item_chat);
		this.dragHandle = (ImageView) itemView.findViewById(R.id.bookmark_item_drag);
		this.editButton = (ImageView) itemView.findViewById(R.id.bookmark_item_edit);
		// These assignments copy references, so actionLayout, contentLayout and flipView are all
		// frontLayout, and confirmButton and bookmarkLabel are both flipAction; reassigning one
		// field later does not update its aliases.
		actionLayout = contentLayout = flipView = frontLayout;
		confirmLayout = backLayout;
		confirmButton = bookmarkLabel = flipAction;
		cancelButton = undoAction;
		firstExtraButton = dragHandle;
		secondExtraButton = editButton;
		// detailButton is inherited from DepartmentItemViewHolder and is set to the chat layout
		// here.
		detailButton = chatLayout2;
		statusView = (TextView) itemView.findViewById(R.id.organization_group_item_status);
	}
	
}
