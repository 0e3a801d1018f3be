/*
 * Passes three click actions to the row binder only while ConnectivityObserver reports an allowed
 * connection; otherwise the click dismisses the binder instead. executeIfOnline holds the shared
 * check, so the handlers differ only in which binder call they make.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.data.model.UserInfo

class UserPresenter(private val view: RowBinder): ActionListener {

    override fun onOrganizationDepartmentChatClicked(v: View) {
        executeIfOnline {
            view.attachView(v)
        }
    }

    override fun onBookmarkOrganizationGroupChatClicked(v: View) {
        executeIfOnline {
            view.setRootView(v)
        }
    }

    override fun onUserClicked(userInfo: UserInfo) {
        executeIfOnline {
            view.setUser(userInfo)
        }
    }

    /**
     * Connectivity is checked anew on each click rather than stored.
     */
    private fun executeIfOnline(executable: () -> Unit) {
        when (ConnectivityObserver.hasAllowedConnection()) {
            true -> executable.invoke()
            false -> view.dismiss()
        }
    }
}
