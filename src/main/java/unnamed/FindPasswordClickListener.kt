/*
 * Handles a click by showing a confirmation dialog; only the positive button opens the
 * find-password page from the login activity, and the negative button has no listener.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.login.LoginActivity

class FindPasswordClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val alert = AlertDialogBuilder(activity)
        alert.setMessage(R.string.password_find_confirm)
        alert.setPositiveButton(R.string.dialog_yes, object : View.OnClickListener {
            override fun onClick(v: View?) {
                LoginActivity.openPage(activity, PageTarget.FindPassword)
            }
        })
        alert.setNegativeButton(R.string.dialog_no, null)
        alert.show()
    }
}
