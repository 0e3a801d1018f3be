package unnamed

import com.dorvira.teamup.domain.note.GetNoteDetail
import io.reactivex.functions.Function

class NoteDetailUsersMapper(private val noteDetailGroup: GetNoteDetail.Group, private val noteDetail: NoteDetail) : Function<List<Any>, NoteDetail> {

    /**
     * Returns a copy with notes rebuilt; other fields stay as given.
     */
    override fun apply(it: List<Any>) = noteDetail.copy(notes = with(noteDetailGroup) { outer.buildNoteList(captured.note, it) })
}
