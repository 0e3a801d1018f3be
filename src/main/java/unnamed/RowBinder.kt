/*
 * Binds a user row to its views and lets the row be dismissed.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.data.model.UserInfo

interface RowBinder {
    fun attachView(view: View)
    fun setUser(user: UserInfo)
    fun setRootView(rootView: View)
    fun dismiss()
}
