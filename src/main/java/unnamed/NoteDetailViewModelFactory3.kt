package unnamed

import com.dorvira.teamup.domain.note.GetNoteDetail

internal class NoteDetailViewModelFactory3(private val getNoteDetail: GetNoteDetail, private val deleteNote: NoteSource,
    private val copyFileToCloud: CopyFileToCloud, private val noteIndex: Long): ze.b {
    /**
     * Ignores modelClass and always builds NoteDetailAndroidViewModel; the unchecked cast assumes
     * callers request that type.
     */
    override fun <T : ye?> a(modelClass: Class<T>): T
            = NoteDetailAndroidViewModel(getNoteDetail, deleteNote, copyFileToCloud, noteIndex) as T
}
