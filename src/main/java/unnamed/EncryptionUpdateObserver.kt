/*
 * When a subscription starts, shows a fixed update message in the fragment's splash loading text
 * view.
 */
package unnamed

import android.widget.TextView
import com.dorvira.teamup.hshi.R
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable

class EncryptionUpdateObserver<T> (private val fragment: UpdateFragment) : Consumer<Disposable> {
    override fun accept(t: Disposable) {
        // requireView throws if the fragment has no view at that moment.
        fragment.requireView().findViewById<TextView>(R.id.splashLoadingText).text = "Update network encryption..."
    }
}
