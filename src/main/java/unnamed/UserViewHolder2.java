package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dorvira.teamup.custom.JRCircleImageView;
import com.dorvira.teamup.data.model.UserInfo;
import com.dorvira.teamup.hshi.R;

/**
 * A colleague row of the member pickers: picture, name, position, state, department, status
 * message and the check. The screens know the views by more than one name (nameText and nameView
 * are the same view, and so on); the row view carries the holder as its tag.
 */
public class UserViewHolder2 {
    public final View itemView, root;
    public final View profileContainer, clickArea;
    public final JRCircleImageView profileImage, profileView;
    public final TextView nameText, nameView;
    public final TextView positionText, positionView;
    public final TextView statusText, statusView;
    public final TextView departmentText, departmentView;
    public final TextView statusMessageText, userStatusText;
    public final View checkContainer, selectArea;
    public final CheckBox checkBox;
    public final View dividerView;

    public UserViewHolder2(Context context, ViewGroup parent) {
        itemView = root = LayoutInflater.from(context).inflate(R.layout.select_user_item, parent, false);
        profileContainer = clickArea = itemView.findViewById(R.id.select_user_item_profile_container);
        profileImage = profileView = itemView.findViewById(R.id.select_user_item_profile);
        nameText = nameView = itemView.findViewById(R.id.select_user_item_name);
        positionText = positionView = itemView.findViewById(R.id.select_user_item_position);
        statusText = statusView = itemView.findViewById(R.id.select_user_item_status);
        departmentText = departmentView = itemView.findViewById(R.id.select_user_item_department);
        statusMessageText = userStatusText = itemView.findViewById(R.id.select_user_item_status_message);
        checkContainer = selectArea = itemView.findViewById(R.id.user_list_select_user_item_check_container);
        checkBox = itemView.findViewById(R.id.select_user_item_check);
        dividerView = itemView.findViewById(R.id.select_user_item_divider);
        itemView.setTag(this);
    }

    /**
     * The width of the position label: its text's width, but at most a third of the list, so the
     * name keeps its room; no position gives 0.
     */
    public int calculatePositionWidth(ViewGroup parent, UserInfo user) {
        String label = user == null ? null : user.getPositionLabel();
        if (TextUtils.isEmpty(label)) {
            return 0;
        }
        int text = (int) Math.ceil(positionText.getPaint().measureText(label))
                + positionText.getPaddingLeft() + positionText.getPaddingRight();
        int limit = parent == null || parent.getWidth() == 0 ? text : parent.getWidth() / 3;
        return Math.min(text, limit);
    }

    public int calculateWidth(ViewGroup parent, UserInfo user) {
        return calculatePositionWidth(parent, user);
    }

    public int getPositionWidth(ViewGroup parent, UserInfo user) {
        return calculatePositionWidth(parent, user);
    }
}
