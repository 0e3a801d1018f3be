package unnamed

import com.dorvira.teamup.data.model.ImageInfo

/** The lost names of the profile editor's parts, as UserProfileEditPresenter uses them. */
typealias ProfileEditError = ErrorType
typealias GetImageManager = ImageResizer

/** The profile edit screen and its presenter (UserProfileEditPresenter). */
interface UserProfileEditContract {

    /** The screen: NoteEditView's calls, and the few the presenter's steps add. */
    interface View : NoteEditView {
        /** The status of the team the form shows. */
        fun showName(name: String)

        fun hideProgress()

        /** The saved profile is loaded again: the edit is done. */
        fun onProfileLoaded()

        fun showError(kind: UnknownKind)
    }

    interface Presenter {
        fun subscribe()

        fun unsubscribe()

        fun onDialogConfirmed(request: Int)

        fun onPhotoSelected(image: ImageInfo)
    }
}
