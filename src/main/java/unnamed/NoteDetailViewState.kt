/*
 * Holds a loading state and a deleted flag, both mutable after construction.
 */
package unnamed

data class NoteDetailViewState(
        var loadingState: LoadingState,
        var deleted: Boolean
)
