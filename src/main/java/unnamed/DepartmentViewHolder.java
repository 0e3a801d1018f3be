package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvira.teamup.hshi.R;

/**
 * A department row of the member pickers: name, label, path and the check; the row view carries
 * the holder as its tag.
 */
public class DepartmentViewHolder {
    public final View itemView;
    public final TextView nameText, labelText, pathText;
    public final View checkContainer;
    public final CheckBox checkBox;

    public DepartmentViewHolder(Context context, ViewGroup parent) {
        itemView = LayoutInflater.from(context).inflate(R.layout.select_department_item, parent, false);
        nameText = itemView.findViewById(R.id.select_department_item_name);
        labelText = itemView.findViewById(R.id.select_department_item_label);
        pathText = itemView.findViewById(R.id.select_department_item_path);
        checkContainer = itemView.findViewById(R.id.user_list_select_group_item_check_container);
        checkBox = itemView.findViewById(R.id.select_department_item_check);
        itemView.setTag(this);
    }
}
