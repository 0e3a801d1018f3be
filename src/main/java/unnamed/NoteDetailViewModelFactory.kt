package unnamed

import com.dorvira.teamup.domain.note.GetNoteDetail

class NoteDetailViewModelFactory(private val getNoteDetail: GetNoteDetail, private val noteId: Long) : ze.b {

    /**
     * modelClass is not checked, so this factory always builds a NoteDetailViewModel, whatever
     * type is asked for.
     */
    override fun <T : ye> a(modelClass: Class<T>): T =
        NoteDetailViewModel(getNoteDetail, noteId) as T
}
