/*
 * Restores a note being edited in NotePostActivity from NotePostRestoreData: title and body, tag
 * data, invites and attached files. Each part is applied only when it is present: content and
 * invite data when non-null, files when the list is not empty. The body goes either into the rich
 * EditText with its spans or, when it is not editable, into web view edit mode, which hides the
 * style editor and shows the HTML view.
 */
package unnamed

import android.view.View
import androidx.lifecycle.Observer
import com.dorvira.teamup.ui.note.post.NotePostActivity

class NotePostDataObserver(private val activity: NotePostActivity) : Observer<NotePostRestoreData> {

    override fun onChanged(result: NotePostRestoreData) {
        // title
        result.contentRestoreData?.let { contentRestoreData ->
            activity.setTitle(contentRestoreData.title, result.restoreMode)

            val bodyUtil = activity.getEditorHelper()

            // body
            val editable = contentRestoreData.isEditable
            val content = contentRestoreData.spanned
            val plainContent = contentRestoreData.plainContent

            // tags
            val userIds = contentRestoreData.taggedUsers
            val userNames = contentRestoreData.taggedUserNames
            val tagFeeds = contentRestoreData.taggedFeeds
            val tagSpanMap = contentRestoreData.spanMap

            if (editable) {
                bodyUtil.styleHelper.editText.setText(content)
                val editText = bodyUtil.styleHelper.editText
                // The caret goes to the length of the trimmed text, so for "ab  " it lands at 2,
                // before the trailing spaces.
                editText.setSelection(editText.editableText.toString().trim().length)
            } else {
                bodyUtil.webViewEditMode = true
                bodyUtil.editorListener.onWebViewEditStarted()
                bodyUtil.webViewHelper.show(plainContent)
                bodyUtil.editorStyleEdit.visibility = View.GONE
                bodyUtil.htmlWeb.visibility = View.VISIBLE
            }

            // Each tag collection is cleared before it is refilled, so a restore replaces earlier
            // tags instead of merging with them.
            val tagData = bodyUtil.sharedTagContainer
            tagData.tagUsers.run {
                clear()
                addAll(userIds)
            }
            tagData.tagUserNames.run {
                clear()
                addAll(userNames)
            }
            tagData.tagFeeds.run {
                clear()
                addAll(tagFeeds)
            }
            tagData.tagSpanMap.run {
                clear()
                putAll(tagSpanMap)
            }

            // This runs in both branches, including when editorStyleEdit was just hidden for web
            // view mode.
            bodyUtil.editorStyleEdit.run {
                requestFocus()
                setSelection(0)
            }
        }

        // invite
        result.inviteData?.let {
            activity.inviteHelper.onRestoreInvites(it.users, it.departments)
        }

        // files
        if (result.cloudFiles.isNotEmpty()) {
            activity.fileHelper.attachFiles(result.cloudFiles)
        }
    }
}
