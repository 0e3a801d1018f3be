/*
 * On every emitted value, sets the splash loading text to the team-tree loading string.
 * requireView throws if the fragment has no view.
 */
package unnamed

import android.widget.TextView
import com.dorvira.teamup.hshi.R
import io.reactivex.functions.Consumer

class SplashLoadingConsumer<T>(val splashView: UpdateFragment) : Consumer<T> {
    override fun accept(value: T) {
        splashView.requireView().findViewById<TextView>(R.id.splashLoadingText).text =
            splashView.getString(R.string.login_loading_team_tree)
    }
}
