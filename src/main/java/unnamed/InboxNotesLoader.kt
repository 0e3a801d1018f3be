/*
 * Loads inbox notes, either all of them or only unread ones depending on the filter. It then pairs
 * each note with its user info, maps each pair into a NoteInbox and collects the results into one
 * list.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Single

class InboxNotesLoader constructor(
    private val noteRepository: NoteRepository,
    private val userRepository: UserInfoRepository
) : NoteLoader<NoteInbox, InboxNotesLoader.InboxParam>() {

    class InboxParam(way: LoadWay, index: Int, val filter: NoteFilter) : Param(way, index)
    enum class NoteFilter {
        TOTAL, UNREAD
    }

    /**
     * An empty note list gives an empty list, and any failing note query or user lookup fails the
     * whole Single.
     */
    override fun execute(parameter: InboxParam): Single<List<NoteInbox>> {
        // Only the filter decides which repository query runs; way and index are passed to it
        // unchanged.
        return when (parameter.filter) {
            NoteFilter.TOTAL -> noteRepository.getInboxNote(parameter.way, parameter.index)
            NoteFilter.UNREAD -> noteRepository.getInboxUnreadNote(parameter.way, parameter.index)
        }.flatMapObservable(NoteListToObservable)
            .flatMapSingle { note ->
                // Falls back to the second lookup when the stored user is missing
                userRepository.getDatabaseUsersFilled(note.id, note.teamId)
                    .switchIfEmpty(userRepository.getConcurrentUser(note.id, note.teamId))
                    .map { note to it }
            }.map {
                mapResult(it.first, it.second)
            }.toList()
    }

    private fun mapResult(note: TitledRecord, info: UserInfo): NoteInbox =
        NoteInbox(note.id, note.groupId, note.count, note.title, note.type, note.size, info)

}
