/*
 * Copies files chosen from feeds, chat rooms or notes. Each item is tagged with the id and owner
 * of a file, the files are grouped by where they sit, and the ones owned by the current user are
 * split from those owned by others. The use case then hands both sets to copy methods that
 * subclasses implement. execute uses only one source per request: feed files win over notes and
 * room files win over notes, while feed and room files together, or no source at all, give an
 * error Single. The top-level extension functions turn the grouped lists into request bodies, and
 * zipSingles pairs two Single results.
 */
package unnamed

import com.dorvira.teamup.data.model.FileCopyResult
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R
import io.reactivex.Single
import com.dorvira.teamup.api.retrofit.request.CopyFileFeedFile
import com.dorvira.teamup.api.retrofit.request.CopyFileFeedGroupFile
import com.dorvira.teamup.api.retrofit.request.CopyNoteFile
import com.dorvira.teamup.api.retrofit.request.CopyRoomFile
import io.reactivex.functions.BiFunction

/**
 * Subclasses supply the three copy methods; fileRepository is kept protected so they can reach it,
 * and execute only prepares the lists they receive.
 */
abstract class CopyFileTo(
    protected val fileRepository: FileRepository
) : SingleUseCase<List<FileCopyResult>, CopyFileTo.Params>{

    /**
     * At most one of feedFiles and roomFiles may be non-null, and noteFiles is read only when both
     * are null. Equality compares the lists element by element, so two Params built from equal
     * lists are equal.
     */
    class Params(
        val teamIndex: Long,
        val feedFiles: List<FeedFileParam>?,
        val roomFiles: List<RoomFileParam>?,
        val noteFiles: List<NoteFileParam>? = null
    ){
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is Params) return false

            if(teamIndex != other.teamIndex) return false
            if(feedFiles != other.feedFiles) return false
            if(roomFiles != other.roomFiles) return false
            if(noteFiles != other.noteFiles) return false
            return true
        }

        /**
         * Null lists hash as 0, which keeps hashCode consistent with equals when a list is absent
         * on both sides.
         */
        override fun hashCode(): Int {
            var result = teamIndex.hashCode()
            result = 31 * result + (feedFiles?.hashCode() ?: 0)
            result = 31 * result + (roomFiles?.hashCode() ?: 0)
            result = 31 * result + (noteFiles?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "Params(teamIndex=$teamIndex, feedFiles=$feedFiles, roomFiles=$roomFiles, noteFiles=$noteFiles)"
        }

    }

    /**
     * Several FeedFileParam entries may share a feedGroupIndex; execute merges their files into
     * one group before splitting them by feed and reply.
     */
    class FeedFileParam(
        val feedGroupIndex : Long,
        val files : List<FileInfo>
    ){
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is FeedFileParam) return false

            if(feedGroupIndex != other.feedGroupIndex) return false
            if(files != other.files) return false
            return true
        }

        override fun hashCode(): Int {
            var result = feedGroupIndex.hashCode()
            result = 31 * result + files.hashCode()
            return result
        }

        override fun toString(): String {
            return "FeedFileParam(feedGroupIndex=$feedGroupIndex, files=$files)"
        }


    }

    /**
     * Entries that share a roomIndex are merged in execute, and each file's msg becomes the
     * message index sent with it.
     */
    class RoomFileParam(
        val roomIndex : Long,
        val files : List<FileInfo>
    ){
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is RoomFileParam) return false

            if(roomIndex != other.roomIndex) return false
            if(files != other.files) return false
            return true
        }

        override fun hashCode(): Int {
            var result = roomIndex.hashCode()
            result = 31 * result + files.hashCode()
            return result
        }

        override fun toString(): String {
            return "RoomFileParam(roomIndex=$roomIndex, files=$files)"
        }


    }

    /**
     * Note entries are not merged: each NoteFileParam becomes its own NoteFileCopyTo, even when
     * two share a noteIndex.
     */
    class NoteFileParam(
        val noteIndex: Long,
        val files: List<FileInfo>
    ){
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is NoteFileParam) return false

            if(noteIndex != other.noteIndex) return false
            if(files != other.files) return false
            return true
        }

        override fun hashCode(): Int {
            var result = noteIndex.hashCode()
            result = 31 * result + files.hashCode()
            return result
        }

        override fun toString(): String {
            return "NoteFileParam(noteIndex=$noteIndex, files=$files)"
        }


    }

    /**
     * Read once when the use case is built; every ownership test in execute compares file owners
     * against this value.
     */
    private val myIndex = EstDatabase.getDatabase().getMyIndex()

    /**
     * A file reduced to what the copy needs, its id and its owner; equal when both match.
     */
    class FileCopyInfo(val id : String , val owner : Long){
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is FileCopyInfo) return false

            if(id != other.id) return false
            if(owner != other.owner) return false
            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + owner.hashCode()
            return result
        }

        override fun toString(): String {
            return "FileCopyInfo(id=$id, owner=$owner)"
        }


    }
    /**
     * A data class, so copy() is generated and execute uses it, while equals, hashCode and
     * toString are written out by hand. A replyIndex of 0 is treated as "not a reply" when request
     * bodies are built.
     */
    data class FeedFileCopyTo(val feedGroup : Long, val feedIndex : Long, val replyIndex : Long, val fileList: List<FileCopyInfo>){
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is FeedFileCopyTo) return false

            if(feedGroup != other.feedGroup) return false
            if(feedIndex != other.feedIndex) return false
            if(replyIndex != other.replyIndex) return false
            if(fileList != other.fileList) return false
            return true
        }

        override fun hashCode(): Int {
            var result = feedGroup.hashCode()
            result = 31 * result + feedIndex.hashCode()
            result = 31 * result + replyIndex.hashCode()
            result = 31 * result + fileList.hashCode()
            return result
        }

        override fun toString(): String {
            return "FeedFileCopyTo(feedGroup=$feedGroup, feedIndex=$feedIndex, replyIndex=$replyIndex, fileList=$fileList)"
        }


    }
    /**
     * messageList and fileList run in parallel: position i of messageList is the msg of the file
     * at position i of fileList, and execute keeps them aligned when it filters.
     */
    data class RoomFileCopyTo(val roomIndex: Long, val messageList: List<Long>, val fileList: List<FileCopyInfo>){
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is RoomFileCopyTo) return false

            if(roomIndex != other.roomIndex) return false
            if(messageList != other.messageList) return false
            if(fileList != other.fileList) return false
            return true
        }

        override fun hashCode(): Int {
            var result = roomIndex.hashCode()
            result = 31 * result + messageList.hashCode()
            result = 31 * result + fileList.hashCode()
            return result
        }

        override fun toString(): String {
            return "RoomFileCopyTo(roomIndex=$roomIndex, messageList=$messageList, fileList=$fileList)"
        }


    }
    /**
     * The files to copy out of one note, keyed by its noteIndex.
     */
    data class NoteFileCopyTo(val noteIndex: Long, val fileList: List<FileCopyInfo>){
        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is NoteFileCopyTo) return false

            if(noteIndex != other.noteIndex) return false
            if(fileList != other.fileList) return false
            return true
        }

        override fun hashCode(): Int {
            var result = noteIndex.hashCode()
            result = 31 * result + fileList.hashCode()
            return result
        }

        override fun toString(): String {
            return "NoteFileCopyTo(noteIndex=$noteIndex, fileList=$fileList)"
        }


    }


    /**
     * myFiles holds the current user's own files and copyList the files of others grouped by feed;
     * either list may be empty.
     */
    abstract fun copyFeedFiles(teamIndex : Long, myFiles : List<FileCopyInfo>,  copyList : List<FeedFileCopyTo>) : Single<List<FileCopyResult>>

    abstract fun copyRoomFiles(teamIndex : Long, myFiles : List<FileCopyInfo>,  copyList : List<RoomFileCopyTo>) : Single<List<FileCopyResult>>

    abstract fun copyNoteFiles(teamIndex: Long, myFiles: List<FileCopyInfo>, copyList: List<NoteFileCopyTo>) : Single<List<FileCopyResult>>

    /**
     * Branch order sets the rules: the feed-and-room check must come first, otherwise the feed
     * branch would take the request and quietly drop the room files.
     */
    override fun execute(parameter: Params): Single<List<FileCopyResult>> {
        val feedFiles = parameter.feedFiles
        val roomFiles = parameter.roomFiles
        val noteFiles = parameter.noteFiles
        return when{
            // Returns an error Single rather than throwing, so the failure reaches the subscriber.
            feedFiles != null && roomFiles != null ->{
                Single.error<List<FileCopyResult>>(IllegalArgumentException("room or feed. not room and feed"))
            }
            feedFiles != null -> {
                val teamIndex = parameter.teamIndex
                // Example: two params with feedGroupIndex 5 whose files sit at (feed 1, reply 0),
                // (feed 1, reply 0) and (feed 2, reply 7) give FeedFileCopyTo(5,1,0,[a,b]) and
                // FeedFileCopyTo(5,2,7,[c]). groupBy keeps keys in the order they are first seen.
                val convertToCopyTo = feedFiles.groupBy { it.feedGroupIndex }
                        .mapValues {
                            it.value.map { param : FeedFileParam ->
                                param.files
                            }.flatten().groupBy { file ->
                                Pair(file.feed, file.reply)
                            }.map { entryLeaf ->
                                FeedFileCopyTo(it.key, entryLeaf.key.first, entryLeaf.key.second, entryLeaf.value
                                        .map { file->
                                            FileCopyInfo(file.id, file.owner)
                                        })
                            }
                        }.values.flatten()

                // Files owned by the current user are collected apart from the ones copied from others
                val mine = mutableListOf<FileCopyInfo>()
                // The filter fills mine as a side effect, so mine gathers the user's files in walk
                // order. Entries that end up holding only the user's files map to null and are
                // dropped.
                val yours = convertToCopyTo.mapNotNull { fileListByReplyIndex->
                    val replies = fileListByReplyIndex.fileList.filter {
                        if(it.owner == myIndex){
                            mine += (it)
                            false
                        }else{
                            true
                        }
                    }

                    if(replies.isNotEmpty()){
                        fileListByReplyIndex.copy(fileList = replies)
                    }else{
                        null
                    }
                }

                // mine.toList() passes a snapshot, so the subclass does not get the list that this
                // branch built up.
                copyFeedFiles(teamIndex, mine.toList(), yours).asSingle()
            }
            roomFiles != null -> {
                val teamIndex = parameter.teamIndex
                // Both lists are flattened from the same values in the same order, which pairs
                // them by position. Example: room 3 with file A (msg 10, owned by me) and file B
                // (msg 11, owner 8) gives messageList [10,11] and fileList [A,B].
                val convertToCopyTo = roomFiles.groupBy { it.roomIndex }
                        .mapValues {
                            it.value.map { param : RoomFileParam ->
                                param.files
                            }

                        }
                        .mapValues{listFile->
                            RoomFileCopyTo(listFile.key, listFile.value.flatten().map { it.msg }, listFile.value.flatten().map { info ->
                                FileCopyInfo(info.id, info.owner)
                            })
                        }.values.toList()

                val mine = mutableListOf<FileCopyInfo>()
                // Same split as the feed branch. Continuing the example, A goes to mine and room 3
                // is passed on as RoomFileCopyTo(3,[11],[B]).
                val yours = convertToCopyTo.mapNotNull { roomFileCopyTo ->
                    val files = roomFileCopyTo.fileList.filter {
                        if(it.owner == myIndex){
                            mine += (it)
                            false
                        }else{
                            true
                        }
                    }

                    // A room whose files all belong to the current user maps to null and leaves
                    // copyList, though its files stay in mine.
                    if(files.isNotEmpty()){
                        // copy() replaces fileList and messageList, so messageList lists only the
                        // msg of files not moved to mine.
                        roomFileCopyTo.copy(messageList = roomFileCopyTo.messageList.filterIndexed { i, _ ->
                            roomFileCopyTo.fileList[i].owner != myIndex
                        }, fileList = files)
                    }else{
                        null
                    }
                }

                copyRoomFiles(teamIndex, mine, yours).asSingle()

            }
            noteFiles != null -> {
                val teamIndex = parameter.teamIndex
                // One NoteFileCopyTo per input entry, in input order, with each file reduced to
                // its id and owner.
                val convertToCopyTo = noteFiles.map {
                        note -> NoteFileCopyTo(note.noteIndex, note.files.map { FileCopyInfo(it.id, it.owner) })

                }
                val mine = mutableListOf<FileCopyInfo>()
                // Same ownership split as the other branches; notes left with no foreign files are
                // dropped.
                val yours = convertToCopyTo.mapNotNull { noteFileCopyTo ->
                    val files = noteFileCopyTo.fileList.filter {
                        if(it.owner == myIndex){
                            mine += (it)
                            false
                        }else{
                            true
                        }
                    }

                    if(files.isNotEmpty()){
                        noteFileCopyTo.copy(fileList = files)
                    }else{
                        null
                    }
                }

                copyNoteFiles(teamIndex, mine, yours).asSingle()
            }
            else -> {
                // Reached only when feedFiles, roomFiles and noteFiles are all null.
                Single.error<List<FileCopyResult>>(IllegalArgumentException("room or feed request is required"))
            }
        }

    }

    /**
     * Each failure kind carries the string resource id of the message to show for it.
     */
    enum class CopyError(val messageResId : Int) {
        EXPIRED(R.string.expired_file_msg),
        NOT_ENOUGH_SIZE_TO_FORWARD(R.string.cloud_cannot_forward_not_enough_size),
        NOT_ENOUGH_SIZE_TO_SAVE(R.string.cloud_cannot_save_not_enough_size),
        NETWORK_LOST(R.string.network_no_connected_error),
        FAIL(R.string.save_on_cloud_fail),
        OTHER(R.string.occur_error)
    }
}

// The request bodies and the joins the file copy use cases (CopyFileToCloud, CopyFileToStash) build.

/** Both results as a pair, once both arrive; the first error fails the pair. */
fun <A, B> zipSingles(first: Single<A>, second: Single<B>): Single<Pair<A, B>> =
        Single.zip(first, second, BiFunction { a: A, b: B -> a to b })

/**
 * Same as zipSingles, under a shorter name.
 */
fun <A, B> zip(first: Single<A>, second: Single<B>): Single<Pair<A, B>> = zipSingles(first, second)

/** The copy's result as the use case hands it on. */
fun <T> Single<T>.asSingle(): Single<T> = this

/** Feed files by board: each feed (and reply, when the file is a reply's) with its file ids. */
fun List<CopyFileTo.FeedFileCopyTo>.toFeedFileIds(): List<CopyFileFeedGroupFile> =
        groupBy { it.feedGroup }.map { (feedGroup, entries) ->
            CopyFileFeedGroupFile(feedGroup, entries.map {
                // A replyIndex of 0 is sent as null, so a file on the feed itself goes out without
                // a reply index. Only file ids are sent; the owners are dropped.
                CopyFileFeedFile(it.feedIndex, it.replyIndex.takeIf { reply -> reply != 0L }, it.fileList.map { file -> file.id })
            })
        }

/**
 * Same as toFeedFileIds, under the name the copy use cases call.
 */
fun List<CopyFileTo.FeedFileCopyTo>.toCopyFeedRequests(): List<CopyFileFeedGroupFile> = toFeedFileIds()

/** Note files: each note with its file ids. */
fun List<CopyFileTo.NoteFileCopyTo>.toNoteFileIds(): List<CopyNoteFile> =
        map { CopyNoteFile(it.noteIndex, it.fileList.map { file -> file.id }) }

/**
 * Same as toNoteFileIds: one body per note with its file ids.
 */
fun List<CopyFileTo.NoteFileCopyTo>.toCopyNoteRequests(): List<CopyNoteFile> = toNoteFileIds()

/** Chat files: each room with the messages that carry them. */
fun List<CopyFileTo.RoomFileCopyTo>.toRoomFileIds(): List<CopyRoomFile> =
        map { CopyRoomFile(it.roomIndex, it.messageList) }

/**
 * A room request carries only the room and its message indexes; no file ids are sent.
 */
fun List<CopyFileTo.RoomFileCopyTo>.toCopyRoomRequests(): List<CopyRoomFile> = toRoomFileIds()
