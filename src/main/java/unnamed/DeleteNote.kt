package unnamed

import io.reactivex.Completable

/**
 * Deletes a note on the server (for a scheduled note this also cancels its sending), then forgets
 * it on the device.
 */
class DeleteNote(private val noteRepository: NoteRepository) : CompletableUseCase<DeleteNote.Param> {

    data class Param(val noteIndex: Long)

    override fun execute(parameter: Param): Completable =
        noteRepository.restApi.edgeApi.deleteNote(parameter.noteIndex)
            .doOnComplete { noteRepository.localSource.removeNote(parameter.noteIndex) }
}
