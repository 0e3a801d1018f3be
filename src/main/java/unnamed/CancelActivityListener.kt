/*
 * Finishes the hosting activity whenever the dialog it listens to is cancelled; requireActivity
 * throws if the fragment is detached.
 */
package unnamed

import android.content.DialogInterface

class CancelActivityListener(private val fragment: SplashFragment) : DialogInterface.OnCancelListener {

    override fun onCancel(dialogInterface: DialogInterface?) {
        fragment.requireActivity().finish()
    }

}
