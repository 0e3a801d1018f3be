/*
 * Handles a click on a new-folder dialog button, reading the dialog the activity holds as
 * currentUsingDialog. The add button searches the dialog's view tree for a text field and passes
 * its text through convertUnknownTagToValidString. An empty or invalid name shows a toast and
 * leaves the dialog open; otherwise the folder is added under currentPath and the dialog closes.
 * Any other type only closes it.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.Toast
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.bookmark.BookmarkPathFinderActivity

/**
 * The buttons of the finder's new-folder dialog: 0 adds a folder with the typed name under the
 * folder shown, 1 closes the dialog.
 */
class DialogButtonListener(private val type: Int, private val activity: BookmarkPathFinderActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val dialog = activity.currentUsingDialog
        when (type) {
            0 -> {
                // With no dialog or no text field, input is null and the converter is given a null
                // string.
                val input = dialog?.window?.decorView?.let { findEditText(it) }
                val name = activity.convertUnknownTagToValidString(input?.text?.toString())
                when {
                    name.isEmpty() -> Toast.makeText(activity, R.string.toast_empty_group_name, Toast.LENGTH_SHORT).show()
                    !activity.checkGroupNameValidation(name) ->
                        Toast.makeText(activity, R.string.toast_invalid_bookmark_name, Toast.LENGTH_SHORT).show()
                    else -> {
                        activity.addBookmarkGroup(activity.currentPath, name)
                        dialog?.dismiss()
                    }
                }
            }
            else -> dialog?.dismiss()
        }
    }

    /**
     * The search is depth-first with children in order, so the first EditText in layout order is
     * the one read.
     */
    private fun findEditText(view: View): EditText? {
        if (view is EditText) return view
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                findEditText(view.getChildAt(i))?.let { return it }
            }
        }
        return null
    }
}
