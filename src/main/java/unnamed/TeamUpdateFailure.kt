package unnamed

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dorvira.teamup.hshi.R
import io.reactivex.functions.Consumer

/** The step failed: the splash screen stops and says so. */
class TeamUpdateFailure(private val fragment: UpdateFragment) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
        val view = fragment.view ?: return
        view.findViewById<ProgressBar>(R.id.splashLoadingProgress).visibility = View.INVISIBLE
        view.findViewById<TextView>(R.id.splashLoadingText).setText(R.string.occur_error)
    }
}
