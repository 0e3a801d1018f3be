package unnamed

import com.dorvira.teamup.data.model.UserInfo

class GetSentNotes(private val noteRepository: NoteRepository, private val userRepository: UserRepository) : GetNotes<NoteSent, GetSentNotes.Param>() {

    class Param(way: GetNotes.Way, teamIndex: Int, val filter: Filter) : GetNotes.Param(way, teamIndex)

    enum class Filter {
        TOTAL,
        RESERVE
    }

    override fun execute(parameter: Param): kj2<List<NoteSent>> {
        val filter = parameter.filter
        val way = parameter.way
        // teamIndex is handed to the loaders as the current user's id.
        val myUserId = parameter.teamIndex


        // RESERVE reads reserved notes, and any other filter, TOTAL included, reads ordinary sent
        // notes. Each branch pairs the local query for a way with the loader for the same way and
        // index.
        val sentNotes= if (filter == Filter.RESERVE){
            when(way){
                is GetNotes.Way.Next -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Next(way.index)).a(SentReserveNotesNextLoader(noteRepository, myUserId, way.index))
                is GetNotes.Way.Initial -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Initial).a(SentReserveNotesInitialLoader(noteRepository, myUserId))
                is GetNotes.Way.Previous -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Previous(way.index)).a(SentReserveNotesPreviousLoader(noteRepository, myUserId, way.index))
            }
        } else {
            when (way) {
                is GetNotes.Way.Next -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Next(way.index)).a(SentNotesNextLoader(noteRepository, myUserId, way.index))
                is GetNotes.Way.Initial -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Initial).a(SentNotesInitialLoader(noteRepository, myUserId))
                is GetNotes.Way.Previous -> noteRepository.localSource.getSentNotes(NoteLocalSource.Query.Previous(way.index)).a(SentNotesPreviousLoader(noteRepository, myUserId, way.index))
            }
        }

        // Each note is expanded into its owner user and then its receivers' profiles before
        // everything is collected back into one list.
        return sentNotes.d { list: List<NoteSentSimple> -> bj2.fromIterable(list) }
                .flatMapSingle { noteInfo: NoteSentSimple ->
                    userRepository.getDatabaseUser(noteInfo.teamIndex, noteInfo.dueAt).a(
                            userRepository.getDefaultUser(noteInfo.teamIndex, noteInfo.dueAt)
                    ).e { noteInfo to it }
                }.flatMapSingle { (note, user): Pair<NoteSentSimple, UserInfo> ->
                    userRepository.getDatabaseUsersFilled(
                            note.teamIndex,
                            note.receivers.map { it.userIndex }
                    ).e { note to it }
                            .e { note.buildNote(user, it.second) }
                }.toList()
    }

    /**
     * Receivers are matched to profiles by position. If the counts differ, for example 3 receivers
     * but 2 profiles, the receiver list is left empty rather than pairing the wrong profiles.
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
