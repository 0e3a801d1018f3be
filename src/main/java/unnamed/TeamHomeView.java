/*
 * Declares the calls a presenter makes to drive a team home screen. These cover closing the
 * screen, result callbacks, snackbar, chat, loading and other dialogs, keyboard, tab position and
 * list refresh or selection, and showing team, user, member, news-count, empty and retry states.
 * How each call is carried out is left to the implementing view.
 */
package unnamed;

import com.dorvira.teamup.data.model.InitNewsCountInfo;
import com.dorvira.teamup.data.model.TeamInfo;
import com.dorvira.teamup.data.model.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public interface TeamHomeView {
    void finishScreen();

    void setOnResult(Function0<Unit> function);

    void showSnackbar();

    void openChat();

    void showLoadingDialog();

    void hideLoadingDialog();

    void dismissDialog();

    void hideKeyboard();

    void setTabPosition(int index);

    void setPresenter(PermissionResult presenter);

    void notifyDataChanged();

    void showTeam(TeamInfo team);

    void showUser(UserInfo user);

    void showMember(UserInfo user);

    void updateTitle();

    void showNewsCount(InitNewsCountInfo countInfo);

    void scrollToTop();

    void showEmptyState();

    void hideCustomerService();

    void showRetry();

    void refreshList();

    void clearSelection();
}
