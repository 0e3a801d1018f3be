/*
 * Adapts a function to a view click listener, discarding the callback's result.
 */
package unnamed

import android.view.View

class ClickDelegate(private val callback: (View) -> Any) : View.OnClickListener {
  override fun onClick(view: View) {
    callback(view)
  }
}
