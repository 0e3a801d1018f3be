package unnamed;

import android.view.View;

import com.dorvira.teamup.data.model.UserInfo;

/**
 * The colleague screen as UserPresenter drives it: start a chat with a department, a bookmark
 * folder or one colleague, or say there is no connection.
 */
public interface UserView {
    void attachView(View view);

    void setRootView(View root);

    void setUser(UserInfo userInfo);

    void showNetworkError();
}
