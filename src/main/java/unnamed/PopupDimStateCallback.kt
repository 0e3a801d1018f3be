/*
 * Shows or hides the popup dim view in SearchFileActivity as the bottom sheet changes state. A
 * collapsed sheet hides the dim. A settling sheet dims when it leaves collapsed and undims when it
 * leaves expanded. Any other state leaves the dim as it is.
 */
package unnamed

import android.view.View
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.filecollection.search.SearchFileActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior

internal class PopupDimStateCallback(private val activity: SearchFileActivity) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * This starts as collapsed, so the first settle dims the view.
     */
    private var lastState: Int = BottomSheetBehavior.STATE_COLLAPSED

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                activity.findViewById<View>(R.id.popupDimView).visibility = View.INVISIBLE
            }
            BottomSheetBehavior.STATE_SETTLING -> {
                // dim while settling away from collapsed, undim while settling away from expanded
                when (lastState) {
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        activity.findViewById<View>(R.id.popupDimView).visibility = View.VISIBLE
                    }
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        activity.findViewById<View>(R.id.popupDimView).visibility = View.INVISIBLE
                    }
                }
            }
        }
        // Every state is recorded, so after a drag lastState is DRAGGING and the next SETTLING
        // changes nothing.
        lastState = newState
    }

    /**
     * The slide offset is not used; only discrete state changes affect the dim.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
