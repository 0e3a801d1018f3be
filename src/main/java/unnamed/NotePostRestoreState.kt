/*
 * Mutable holder of a loading state that defaults to COMPLETE.
 */
package unnamed

data class NotePostRestoreState(var loading: LoadingState = LoadingState.COMPLETE)
