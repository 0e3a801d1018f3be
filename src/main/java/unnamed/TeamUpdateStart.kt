package unnamed

import android.widget.TextView
import com.dorvira.teamup.hshi.R
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/** Tells on the splash screen which update step runs. */
class TeamUpdateStart(private val fragment: UpdateFragment) : Consumer<Disposable> {
    override fun accept(d: Disposable) {
        fragment.view?.findViewById<TextView>(R.id.splashLoadingText)?.text = fragment.getString(R.string.login_loading_team_tree)
    }
}
