/*
 * Shows a short toast with the occur_error string on the given bookmark edit screen whenever an Rx
 * stream reports an error.
 */
package unnamed

import android.widget.Toast
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.bookmark.BookmarkEditActivity
import io.reactivex.functions.Consumer

internal class ErrorToastConsumer<T>(private val activity: BookmarkEditActivity) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Toast.makeText(activity, R.string.occur_error, Toast.LENGTH_SHORT).show()
    }
}
