/*
 * Adapts a Kotlin lambda to a view click listener, running the lambda on every click.
 */
package unnamed

import android.view.View

internal class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        action()
    }
}
