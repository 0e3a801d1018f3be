package unnamed

/**
 * The state of a screen that lists the people of a note: whether it is loading, and the people.
 */
data class TeamUiState(
    var loadingState: LoadingState = LoadingState.IDLE,
    var users: List<ListItemViewModel> = emptyList()
)
