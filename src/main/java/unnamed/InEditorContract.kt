package unnamed

import android.content.res.Configuration

/**
 * What the hosting screen asks of the post editor.
 */
interface InEditorContract {
    /** Drops the styles of the selection, or of the whole text when nothing is selected. */
    fun onRemoveStyles()

    fun onConfiguration(newConfig: Configuration)
}
