/*
 * Deletes all notes of one type through the edge API. The code it sends is the enum's ordinal plus
 * one, so INBOX sends 1 and READ sends 5.
 */
package unnamed

import io.reactivex.Completable

class DeleteAllNoteUseCase(@JvmField val noteRepository: NoteRepository) : CompletableUseCase<DeleteAllNoteUseCase.Param> {
    data class Param(val noteType: NoteType)
    enum class NoteType{
        INBOX, SENT, UNREAD, RESERVED, READ
    }
    override fun execute(parameter: Param): Completable =
        noteRepository.restApi.edgeApi.deleteAllNotes(parameter.noteType.ordinal.plus(1).toLong())
}
