/*
 * Reflects a new attachment state in the note post screen. It sets the bottom bar's attached flag,
 * splits the file count into images, videos and the rest, and rebinds the section UI. Then it
 * replaces the attachment adapter's items with the full file list.
 */
package unnamed

import com.dorvira.teamup.ui.note.post.NotePostActivity

/**
 * 쪽지 첨부파일이 변경되면 이를 화면에 반영
 */
class NoteFilesObserver(private val activity: NotePostActivity) : ResultCallback<Any> {
    override fun onResult(value: Any) {
        // A value that is not a NotePostFileState throws ClassCastException here.
        val state: NotePostFileState = value as NotePostFileState
        val bottomController = NotePostActivity.getBottomController(activity)
        bottomController.setAttached(!state.totalFiles.isEmpty())
        val sectionUi = activity.getSectionUi()
        val imageCount = state.countImageFiles()
        val videoCount = state.countVideoFiles()
        // Normal files are whatever is neither image nor video: 5 files with 2 images and 1 video
        // give 2.
        val normalCount = state.totalFiles.size - state.countImageFiles() - state.countVideoFiles()

        val counts = sectionUi.fileCounts
        counts.imageFileCount = imageCount
        counts.videoFileCount = videoCount
        counts.normalFileCount = normalCount

        // The three counts are written before bindStateAndView, so the rebind sees them.
        sectionUi.bindStateAndView(false)
        val value1 = activity.attachmentViewModel
        val files = state.totalFiles
        val adapter = value1.adapter
        adapter.items.clear()
        adapter.items.addAll(files)
        adapter.notifyDataSetChanged()
    }
}
