package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * The splash screen as its presenter and the share handler drive it.
 */
interface SplashView {
    fun handleMovement(movement: SplashMovement)
    fun showProgress(visible: Boolean)
    fun showError(type: SplashErrorType)
    fun requireActivity(): FragmentActivity
}
