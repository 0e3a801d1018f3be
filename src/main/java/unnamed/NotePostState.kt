/*
 * State of a note post, defaulting to uninitialized with COMPLETE loading.
 */
package unnamed

data class NotePostState(
        val str: String = "",
        val initialized: Boolean = false,
        val loadingState: LoadingState = LoadingState.COMPLETE
)
