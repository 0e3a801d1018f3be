package unnamed

/** The lost name under which SetResultCallable takes the teams whose state is saved. */
@Suppress("UNUSED_TYPEALIAS_PARAMETER")
typealias TeamStatusSrc<T> = UserTeamStatusViewModel

/**
 * A team of the profile editor: its state among the team's (status) and the memo beside it
 * (statusColor, sent as the memo); teamStatusId tells whether the user has a team profile there,
 * isLastChatTeam marks the team whose state and memo the form edits. A data class: the save
 * button compares the edited teams with the loaded ones by value.
 */
data class UserTeamStatusViewModel(
    val id: Long,
    val name: String,
    val teamStatusId: Boolean,
    var status: String,
    var statusColor: String,
    val isLastChatTeam: Boolean
) {
    /** The memo shown beside the state. */
    fun statusLink(): String = statusColor
}
