/*
 * Reacts to each new keyboard height by passing it to the activity's bottom controller. It then
 * has the editor re-apply the current configuration. A non-Int item throws ClassCastException.
 */
package unnamed

import com.dorvira.teamup.ui.note.post.NotePostActivity
import io.reactivex.functions.Consumer

class HeightConsumer<T>(private val activity: NotePostActivity) : Consumer<T> {
    override fun accept(t: T) {
        val height = t as Int
        val bottomController = activity.postBottomController
        bottomController.onKeyboardHeightChanged(height)
        val editor = activity.postEditor
        val resources = activity.resources
        val configuration = resources.configuration
        editor.onConfiguration(configuration)
    }

}
