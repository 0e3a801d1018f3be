package unnamed

/**
 * What the profile editor shows and edits: giphyUrl is the birthday as the server writes it
 * ("yyyy-M-d" or "M-d"), birth the same for the reader; profileUrl the photo (its address, or the
 * picked file's path). A data class: the save button compares the edited copy with the loaded one
 * by value.
 */
data class UserProfileEditViewModel(
    val userId: Long,
    val name: String,
    val email: String,
    var phoneNumber: String,
    val department: String,
    val position: String,
    var profileUrl: String,
    var giphyUrl: String,
    var birth: String,
    val teams: List<UserTeamStatusViewModel>,
    var message: String = "",
    var mobile: String = ""
) {
    fun updateImagePath(path: String) {
        profileUrl = path
    }
}
