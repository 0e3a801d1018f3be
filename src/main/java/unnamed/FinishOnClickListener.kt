/*
 * Click listener that finishes the activity hosting the given splash fragment.
 */
package unnamed

import android.view.View

class FinishOnClickListener(
  private val fragment: SplashFragment
): View.OnClickListener {
  override fun onClick(v: View?) {
    fragment.requireActivity().finish()
  }

}
