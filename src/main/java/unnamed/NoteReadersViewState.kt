/*
 * Holds a loading state, the allPeoples, readers and unreaders item lists and a teamIndex, all
 * mutable with empty defaults.
 */
package unnamed

data class NoteReadersViewState(
        var loadingState: LoadingState = LoadingState.COMPLETE,
        var allPeoples: List<ListItemViewModel> = emptyList(),
        var readers: List<ListItemViewModel> = emptyList(),
        var unreaders: List<ListItemViewModel> = emptyList(),
        var teamIndex: Long = 0
)
