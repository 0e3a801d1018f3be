/*
 * Ignores the value it receives and writes a fixed message into the splashLoadingText view.
 * requireView throws if the fragment has no view yet.
 */
package unnamed

import android.widget.TextView
import com.dorvira.teamup.hshi.R
import io.reactivex.functions.Consumer

class NetworkErrorConsumer<T>(private val activity: UpdateFragment) : Consumer<T> {
    override fun accept(throwable: T) {
        val tv_network_error_description = activity.requireView().findViewById<TextView>(R.id.splashLoadingText)
        tv_network_error_description.setText("Network encryption is necessary. check notification.")
    }
}
