/*
 * Searches a team's notes by query and page, then attaches sender and receiver user info to each
 * hit. Each returned page is flattened into single notes. The sender is resolved for each note,
 * then the receivers are loaded, and the built NoteSearched values are collected into one list.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function

class SearchNote(
  private val noteRepository: NoteRepository,
  private val userRepository: UserRepository
) : SingleUseCase<List<NoteSearched>, SearchNote.Param> {

  override fun execute(parameter: Param): Single<List<NoteSearched>> {
    // The branches differ only in the inbox flag passed to searchNotes and in the mapper applied
    // to the returned page.
    val noteSearchedListObs = if (parameter.inbox) {
      noteRepository.restApi.searchNotes(
          parameter.teamIndex, parameter.count, parameter.startIndex, true, parameter.query
      ).map(InboxSearchMapper(noteRepository, parameter.teamIndex))
    } else {
      noteRepository.restApi.searchNotes(
          parameter.teamIndex, parameter.count, parameter.startIndex, false, parameter.query
      ).map(SentSearchMapper(noteRepository, parameter.teamIndex))
    }.flatMapObservable(IterableFlattener).flatMapSingle {
      // The sender comes from the local database, falling back to getDefaultUser when that lookup
      // completes empty.
      userRepository.getDatabaseUser(it.teamIndex, it.senderIndex).switchIfEmpty(
          userRepository.getDefaultUser(it.teamIndex, it.senderIndex)
      ).map { user -> it to user }
    }.flatMapSingle { (note, data) ->
      userRepository.getDatabaseUsersFilled(note.teamIndex, note.receiverIndices).map { note to it }
          .map { mapResult(note, data, it.second) }
    }.toList()

    return noteSearchedListObs
  }

  private fun mapResult(
    note: NoteSearchSimple,
    sentUser: UserInfo,
    receivedUsers: List<UserInfo>
  ): NoteSearched {
    return NoteSearched(
        note.teamIndex,
        note.noteIndex,
        note.title,
        note.created,
        note.status,
        sentUser,
        receivedUsers
    )
  }

  data class Param(
    val teamIndex: Long,
    val count: Int,
    val startIndex: Long,
    val query: String,
    val inbox: Boolean
  )

  /**
   * Turns one page list into an Observable that emits its notes one at a time.
   */
  private object IterableFlattener : Function<List<NoteSearchSimple>,
      ObservableSource<NoteSearchSimple>> {
    override fun apply(listByPage: List<NoteSearchSimple>):
        ObservableSource<NoteSearchSimple> {

      return Observable.fromIterable(listByPage)
    }
  }

}
