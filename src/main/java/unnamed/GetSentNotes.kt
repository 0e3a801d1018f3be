/*
 * Fetches a page of sent notes and attaches user profiles to each. execute picks a local query by
 * filter and paging direction, falling back to a remote loader when it finds nothing, then looks
 * up each note's owner and receivers, and buildNote merges them into a NoteSent. The notes are
 * gathered into one list for the Single.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Observable
import io.reactivex.Single

class GetSentNotes(private val noteRepository: NoteRepository, private val userRepository: UserRepository) : GetNotes<NoteSent, GetSentNotes.Param>() {

    class Param(way: GetNotes.Way, teamIndex: Int, val filter: Filter) : GetNotes.Param(way, teamIndex)

    /**
     * RESERVE selects the reserve loaders; any other value, here TOTAL, uses the plain sent-note
     * loaders.
     */
    enum class Filter {
        TOTAL,
        RESERVE
    }

    override fun execute(parameter: Param): Single<List<NoteSent>> {
        val filter = parameter.filter
        val way = parameter.way
        // teamIndex carries the page size to the loaders.
        val myUserId = parameter.teamIndex


        val sentNotes= if (filter == Filter.RESERVE){
            // The loader gets teamIndex as its second argument and runs only when the local query
            // for this direction completes empty; Next and Previous pass way.index on.
            when(way){
                is GetNotes.Way.Next -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Next(way.index)).switchIfEmpty(SentReserveNotesNextLoader(noteRepository, myUserId, way.index))
                is GetNotes.Way.Initial -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Initial).switchIfEmpty(SentReserveNotesInitialLoader(noteRepository, myUserId))
                is GetNotes.Way.Previous -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Previous(way.index)).switchIfEmpty(SentReserveNotesPreviousLoader(noteRepository, myUserId, way.index))
            }
        } else {
            when (way) {
                is GetNotes.Way.Next -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Next(way.index)).switchIfEmpty(SentNotesNextLoader(noteRepository, myUserId, way.index))
                is GetNotes.Way.Initial -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Initial).switchIfEmpty(SentNotesInitialLoader(noteRepository, myUserId))
                is GetNotes.Way.Previous -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Previous(way.index)).switchIfEmpty(SentNotesPreviousLoader(noteRepository, myUserId, way.index))
            }
        }

        // flatMapSingle does not keep source order, so notes enter the list as their lookups
        // finish, and one failing lookup fails the whole Single. The owner comes from the
        // database, or the default user if absent.
        return sentNotes.flatMapObservable { list: List<NoteSentSimple> -> Observable.fromIterable(list) }
                .flatMapSingle { noteInfo: NoteSentSimple ->
                    userRepository.getDatabaseUser(noteInfo.teamIndex, noteInfo.userIndex).switchIfEmpty(
                            userRepository.getDefaultUser(noteInfo.teamIndex, noteInfo.userIndex)
                    ).map { noteInfo to it }
                }.flatMapSingle { (note, user): Pair<NoteSentSimple, UserInfo> ->
                    userRepository.getDatabaseUsersFilled(
                            note.teamIndex,
                            note.receivers.map { it.userIndex }
                    ).map { note to it }
                            .map { note.buildNote(user, it.second) }
                }.toList()
    }

    /**
     * Receivers are paired with profiles by position; if the counts differ, say 3 receivers but 2
     * profiles, the note gets an empty receiver list.
     */
    fun NoteSentSimple.buildNote(myNote: UserInfo, receiversWithProfile: List<UserInfo>) = NoteSent(
            teamIndex,
            noteIndex,
            title,
            ownerId,
            totalCount,
            expire,
            status,
            myNote,
            if (receivers.size != receiversWithProfile.size) listOf()
            else receivers.mapIndexed { index, receiver ->
                NoteReceiveUser(receiversWithProfile[index], receiver.readAt)
            }
    )
}
