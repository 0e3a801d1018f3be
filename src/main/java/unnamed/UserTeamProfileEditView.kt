package unnamed

/** The screen that edits the user's profile in a team, as UserTeamProfileEditPresenter drives it. */
interface UserTeamProfileEditView {
    fun showLoading()

    fun hideLoading()

    fun hideProgress()

    /** Shows the new profile image (the path of its file). */
    fun showProfileImage(imageFile: String)

    /** The picked file is not an image the profile accepts. */
    fun showInvalidImageType()

    fun showError(type: UnknownType = UnknownType.UNKNOWN)

    fun enableSaveButton()

    fun disableSaveButton()

    fun close()

    /** The edit is saved: the screen ends. */
    fun finishEdit()

    /** Offers the names of the user's teams to choose the profile of. */
    fun showTeamNames(names: Array<String>)

    /** The user's team list changed: shows it again. */
    fun refreshTeamList()

    /** Clears the fields before a loaded profile is bound. */
    fun resetViews()

    fun bindProfile(profile: UserTeamProfileViewModel)

    fun showStatusEdit()

    fun hideStatusEdit()

    fun setStatus(status: String)

    fun setStatusMessage(message: String)

    fun showStatusHint()

    fun hideStatusHint()

    /** The options menu depends on the loaded profile: builds it again. */
    fun refreshMenu()
}
