/*
 * Loads a note's detail by index from the local store and the server, then fills in its author and
 * receiver user data. execute picks the order of the two sources from Param.preferCache and passes
 * each loaded note through injectUserInfo. mapError turns an HTTP 403 into DeletedNoteException.
 * The server note is stored before any user lookup runs.
 */
package com.dorvira.teamup.domain.note

import com.dorvira.teamup.data.model.DepartmentInfo
import com.dorvira.teamup.data.model.UserInfo
import unnamed.UseCase
import unnamed.NoteDetail
import unnamed.NoteDetailSimple
import unnamed.NoteReceiveUser
import unnamed.NoteReceiver
import unnamed.DepartmentRepository
import unnamed.UserRepository
import unnamed.NoteRepository
import com.dorvira.teamup.util.TeamUpHttpException

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

import retrofit2.HttpException

import unnamed.NoteDetailMapper
import unnamed.NoteDetailStorer
import unnamed.NoteDetailUsersMapper

/**
 * 공지 상세 정보를 얻는다.
 */
class GetNoteDetail(
    private val noteRepository: NoteRepository,
    private val userRepository: UserRepository,
    private val departmentRepository: DepartmentRepository
) : UseCase<NoteDetail, GetNoteDetail.Param> {

    /**
     * With preferCache this emits one note; otherwise it may emit the cached note and then the
     * server note, each enriched separately.
     */
    override fun execute(parameter: Param): Observable<NoteDetail> {
        val databaseNote = noteRepository.local.getDatabaseNote(parameter.noteIndex)
        // The server note is mapped, then stored as a side effect before it reaches the branches
        // below.
        val serverNote = noteRepository.remote.restApi
            .getNoteDetail(parameter.noteIndex)
            .map(NoteDetailMapper(noteRepository, parameter.noteIndex))
            .doOnSuccess(NoteDetailStorer(noteRepository))

        // Either cache first then server, or server with cached data shown until the server answers
        return (if (parameter.preferCache) {
            // A cache hit emits only the cached note; on a miss the server is queried instead.
            databaseNote.switchIfEmpty(serverNote).toObservable()
        } else {
            // publish shares one server call. The cached note is shown only if it arrives before
            // the server answers, because takeUntil drops it afterwards. A server error ends the
            // stream even after a cached note was emitted.
            serverNote.toObservable().publish { shares ->
                databaseNote.toObservable().takeUntil(shares).mergeWith(shares)
            }
        }).flatMapSingle { noteDetail ->
            injectUserInfo(noteDetail)
        }.onErrorResumeNext(Function { throwable ->
            Observable.error(mapError(throwable))
        })
    }

    /**
     * Starts from a NoteDetail with a placeholder author and no receivers, then swaps in the real
     * author and fills the receivers.
     */
    fun injectUserInfo(note: NoteDetailSimple): Single<NoteDetail> {

        val baseNote = NoteDetail(
            note.feedIndex, note.authorIndex, UserInfo(), emptyList(),
            contentType = note.type, title = note.title, content = note.content, created = note.timestamp,
            taggedUsers = note.taggedUserIndices, taggedFeeds = note.taggedFeedIndices,
            reserveTime = note.modifiedAt, status = note.status, files = note.attachments
        )

        // The author comes from the local user database with a department attached; when no such
        // user exists, the repository's default user is used.
        val result = userRepository.getDatabaseUser(note.authorIndex, note.userIndex)
            .map { author ->
                val department = departmentRepository.findDepartmentInfo(author.createdAt)
                // When no department is found, one is created from the author's team and
                // department index (createdAt).
                author.department = department ?: DepartmentInfo.create(
                    author.teamId, author.createdAt
                )
                author
            }.switchIfEmpty(userRepository.getDefaultUser(note.authorIndex, note.userIndex))
            .map { author -> baseNote.copy(sentUser = author) }
            .flatMap { noteDetailWithAuthor ->

                val receiverIndices = note.receivedUsers.map(NoteReceiver::first)
                // Receivers are looked up by the first element of each receivedUsers entry, in
                // list order, and combined by NoteDetailUsersMapper, which is given this use case.
                userRepository.getDatabaseUsersFilled(note.authorIndex, receiverIndices)
                    .map(NoteDetailUsersMapper(this, note.receivedUsers, noteDetailWithAuthor))
            }
        return result
    }

    fun mapReceivingUsers(
        receiverIndices: List<NoteReceiver>,
        users: List<UserInfo>
    ): List<NoteReceiveUser> {
        // Users are paired with receivers by position, so a count mismatch yields no receivers;
        // for example, 2 receivers and 1 user give an empty list.
        if (receiverIndices.size != users.size) {
            return emptyList()
        }
        // Receivers [(5,a),(7,b)] with users [u5,u7] give [(u5,a),(u7,b)].
        return receiverIndices.mapIndexed { index, receiverPair ->
            NoteReceiveUser(users[index], receiverPair.second)
        }
    }

    fun mapError(error: Throwable): Throwable {
        if (error is HttpException) {
            // Only a 403 becomes DeletedNoteException; other codes and non-HTTP errors pass
            // through unchanged.
            if (error.code() == 403) {
                return DeletedNoteException(error)
            }
        }
        return error
    }

    /**
     * preferCache defaults to false, which selects the server-first flow that shows the cached
     * note meanwhile.
     */
    data class Param(
        val noteIndex: Long,
        val preferCache: Boolean = false
    )

    class DeletedNoteException(throwable: Throwable) : TeamUpHttpException(throwable)
}
