/*
 * Error callback that shows the login-failed message in the splash loading text of the
 * UpdateFragment's view.
 */
package unnamed

import android.widget.TextView
import com.dorvira.teamup.hshi.R
import io.reactivex.functions.Consumer

internal class LoginErrorHandler(private val presenter: UpdateFragment) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        presenter.requireView().findViewById<TextView>(R.id.splashLoadingText)
                .setText(presenter.getString(R.string.login_fail))
    }
}
