package unnamed;

import android.view.View;

import com.dorvira.teamup.data.model.UserInfo;

/**
 * Taps on the colleague screen's rows.
 */
public interface ActionListener {
    void onOrganizationDepartmentChatClicked(View v);

    void onBookmarkOrganizationGroupChatClicked(View v);

    void onUserClicked(UserInfo userInfo);
}
