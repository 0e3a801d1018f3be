package unnamed

/** The lost name under which CallableAdapter gives the edited team profile. */
typealias ProfileEditViewModel = UserTeamProfileViewModel

/**
 * What the team profile edit screen shows and edits. A data class: the Save button compares the
 * edited copy with the loaded one by value.
 */
data class UserTeamProfileViewModel(
    val isStatusCustomized: Boolean,
    val name: String,
    val email: String,
    val room: String,
    var profileImage: String,
    val birthday: String,
    var statusMessage: String,
    var mobile: String,
    var phone: String,
    var status: String,
    var memo: String
)
