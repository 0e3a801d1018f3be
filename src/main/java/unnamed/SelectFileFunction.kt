package unnamed

import android.view.View

/** What can be done with the files selected on the search screen. */
enum class SelectFileFunction {
    OPEN,
    DOWNLOAD,
    SHARE,
    SAVE_TO_CLOUD,
    COPY_TO,
    MOVE_TO,
    NAVIGATE_TO_FOLDER,
    DELETE,
    DELETE_FROM_TRASHCAN,
    DELETE_PERMANENTLY,
    RESTORE_FROM_TRASHCAN;

    /** VISIBLE when functions holds this one, else GONE. */
    fun visibilityFor(functions: List<SelectFileFunction>): Int = if (this in functions) View.VISIBLE else View.GONE
}
