/*
 * Click listener whose onClick ignores every click, including a null view.
 */
package unnamed

import android.view.View

object NoOpClickListener : View.OnClickListener {

    override fun onClick(v: View?) {

    }
}
