package unnamed

/**
 * The state of a screen that lists the people of a note: whether it is loading, the people (users;
 * members names the same list for the note detail's loader) and the note (index).
 */
data class TeamUiState(
    var loadingState: LoadingState = LoadingState.IDLE,
    var users: List<ListItemViewModel> = emptyList(),
    var index: Long = 0L
) {
    var members: List<ListItemViewModel>
        get() = users
        set(value) {
            users = value
        }
}
