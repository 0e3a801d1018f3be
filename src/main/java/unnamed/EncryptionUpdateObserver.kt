package unnamed

import android.widget.TextView
import com.dorvira.teamup.hshi.R
import io.reactivex.functions.Consumer

class EncryptionUpdateObserver<T> (private val fragment: UpdateFragment) : Consumer<vj2> {
    /**
     * The emitted value is ignored. Each emission only sets the splash loading text.
     */
    override fun accept(t: vj2) {
        (fragment.findCachedViewById(R.id.splashLoadingText) as TextView).text = "Update network encryption..."
    }
}
