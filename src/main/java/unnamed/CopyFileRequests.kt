package unnamed

import com.dorvira.teamup.api.retrofit.request.CopyFileFeedFile
import com.dorvira.teamup.api.retrofit.request.CopyFileFeedGroupFile
import com.dorvira.teamup.api.retrofit.request.CopyNoteFile
import com.dorvira.teamup.api.retrofit.request.CopyRoomFile
import io.reactivex.Single
import io.reactivex.functions.BiFunction

// The request bodies and the joins the file copy use cases (CopyFileToCloud, CopyFileToStash) build.

/** Both results as a pair, once both arrive; the first error fails the pair. */
fun <A, B> zipSingles(first: Single<A>, second: Single<B>): Single<Pair<A, B>> =
        Single.zip(first, second, BiFunction { a: A, b: B -> a to b })

fun <A, B> zip(first: Single<A>, second: Single<B>): Single<Pair<A, B>> = zipSingles(first, second)

/** The copy's result as the use case hands it on. */
fun <T> Single<T>.asSingle(): Single<T> = this

/** Feed files by board: each feed (and reply, when the file is a reply's) with its file ids. */
fun List<CopyFileTo.FeedFileCopyTo>.toFeedFileIds(): List<CopyFileFeedGroupFile> =
        groupBy { it.feedGroup }.map { (feedGroup, entries) ->
            CopyFileFeedGroupFile(feedGroup, entries.map {
                CopyFileFeedFile(it.feedIndex, it.replyIndex.takeIf { reply -> reply != 0L }, it.fileList.map { file -> file.id })
            })
        }

fun List<CopyFileTo.FeedFileCopyTo>.toCopyFeedRequests(): List<CopyFileFeedGroupFile> = toFeedFileIds()

/** Note files: each note with its file ids. */
fun List<CopyFileTo.NoteFileCopyTo>.toNoteFileIds(): List<CopyNoteFile> =
        map { CopyNoteFile(it.noteIndex, it.fileList.map { file -> file.id }) }

fun List<CopyFileTo.NoteFileCopyTo>.toCopyNoteRequests(): List<CopyNoteFile> = toNoteFileIds()

/** Chat files: each room with the messages that carry them. */
fun List<CopyFileTo.RoomFileCopyTo>.toRoomFileIds(): List<CopyRoomFile> =
        map { CopyRoomFile(it.roomIndex, it.messageList) }

fun List<CopyFileTo.RoomFileCopyTo>.toCopyRoomRequests(): List<CopyRoomFile> = toRoomFileIds()
