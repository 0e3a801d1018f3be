/*
 * Produces per-file copy results for feed, note and room files by joining two sources: files the
 * caller already owns, and files that must be copied through the remote edge API. Each method
 * turns owned files into ready-made results and asks the server only for the copy list. It then
 * pairs both Singles with zipSingles and flattens the pair through a merger object. In the merged
 * list, owned-file results always come before copied ones.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.request.CopyFeedFileRequest
import com.dorvira.teamup.api.retrofit.request.CopyNoteFileRequest
import com.dorvira.teamup.api.retrofit.request.CopyRoomFileRequest
import com.dorvira.teamup.data.FileCopyResults
import com.dorvira.teamup.data.model.FileCopyResult
import io.reactivex.Single
import io.reactivex.functions.Function

class CopyFileToCloud(fileRepository: FileRepository) : CopyFileTo(fileRepository) {

    override fun copyFeedFiles(
        teamIndex: Long,
        myFiles: List<CopyFileTo.FileCopyInfo>,
        copyList: List<CopyFileTo.FeedFileCopyTo>
    ): Single<List<FileCopyResult>> {
        // Inside apply, id is the result's own id, just set, so origin equals it: owned file 42
        // yields id 42, origin 42, meaning no copy was made.
        val myResults = Single.just(myFiles.map { FileCopyResult().apply {
            id = it.id
            origin = id
        }})
        // An empty copy list skips the network call, but it still yields an emitting Single so the
        // zip below completes.
        val copyResults = if (copyList.isEmpty()) {
            Single.just(emptyList<FileCopyResult>())
        } else {
            // The request body carries the ids extracted from the copy list, and the response
            // wrapper is unwrapped to its results list.
            fileRepository.restApi.edgeApi
                .copyFeedFile(
                    teamIndex,
                    0,
                    CopyFeedFileRequest(copyList.toFeedFileIds())
                ).map(FileCopyResults::results)
        }
        // If the remote Single fails, the zipped result fails as well, and the owned-file results
        // are lost with it.
        return zipSingles(myResults, copyResults).map(FeedResultMerger)
    }

    override fun copyNoteFiles(
        teamIndex: Long,
        myFiles: List<CopyFileTo.FileCopyInfo>,
        copyList: List<CopyFileTo.NoteFileCopyTo>
    ): Single<List<FileCopyResult>> {
        // Builds the same self-origin results as the feed case.
        val myResults = Single.just(myFiles.map { FileCopyResult().apply {
            id = it.id
            origin = id
        }})
        val copyResults = if (copyList.isEmpty()) {
            Single.just(emptyList<FileCopyResult>())
        } else {
            fileRepository.restApi.edgeApi
                .copyNoteFile(
                    teamIndex,
                    0,
                    CopyNoteFileRequest(copyList.toNoteFileIds())
                ).map(FileCopyResults::results)
        }
        return zipSingles(myResults, copyResults).map(NoteResultMerger)
    }

    override fun copyRoomFiles(
        teamIndex: Long,
        myFiles: List<CopyFileTo.FileCopyInfo>,
        copyList: List<CopyFileTo.RoomFileCopyTo>
    ): Single<List<FileCopyResult>> {
        // Builds the same self-origin results as the feed case.
        val myResults = Single.just(myFiles.map { FileCopyResult().apply {
            id = it.id
            origin = id
        }})
        val copyResults = if (copyList.isEmpty()) {
            Single.just(emptyList<FileCopyResult>())
        } else {
            fileRepository.restApi.edgeApi
                .copyRoomFile(
                    teamIndex,
                    0,
                    CopyRoomFileRequest(copyList.toRoomFileIds())
                ).map(FileCopyResults::results)
        }
        return zipSingles(myResults, copyResults).map(RoomResultMerger)
    }

    /**
     * Concatenates owned then copied results with no deduplication, so [A] and [B, C] give [A, B,
     * C].
     */
    object FeedResultMerger : Function<Pair<List<FileCopyResult>, List<FileCopyResult>>, List<FileCopyResult>> {
        override fun apply(res: Pair<List<FileCopyResult>, List<FileCopyResult>>) : List<FileCopyResult> {
            val (a, b) = res
            return a + b
        }
    }
    object NoteResultMerger : Function<Pair<List<FileCopyResult>, List<FileCopyResult>>, List<FileCopyResult>> {
        override fun apply(res: Pair<List<FileCopyResult>, List<FileCopyResult>>) : List<FileCopyResult> {
            val (a, b) = res
            return a + b
        }
    }
    object RoomResultMerger :
        Function<Pair<List<FileCopyResult>, List<FileCopyResult>>, List<FileCopyResult>> {
        override fun apply(res: Pair<List<FileCopyResult>, List<FileCopyResult>>) : List<FileCopyResult> {
            val (a, b) = res
            return a + b
        }
    }
}
