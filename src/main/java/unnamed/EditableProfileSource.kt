package unnamed

import com.dorvira.teamup.data.model.ImageInfo

/**
 * The presenter of a profile edit screen, as the screen drives it.
 */
interface EditableProfileSource : BaseView {
    fun onCreate()

    /** Loads the profile to edit (once). */
    fun fetchProfile()

    /** Scales and takes the picked image as the new profile image. */
    fun applyProfileImage(imageInfo: ImageInfo)

    /** Answer to a dialog of the screen, by its code. */
    fun onDialogConfirmed(what: Int)

    /** Drops running requests; the screen is going away. */
    fun unsubscribe()
}
