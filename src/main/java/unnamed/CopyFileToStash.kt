/*
 * Builds file copy results for feed, note and room files, and all three methods follow the same
 * steps. Files in myFiles become local results whose id and origin are both the file's own id. The
 * copyList entries go to the server in one edgeApi request, but only when the list is non-empty;
 * otherwise an empty list takes their place. The two Singles are zipped into a pair, and the
 * merger for that kind joins them into one list with the local results first.
 */
package unnamed

import com.dorvira.teamup.api.retrofit.request.CopyFeedFileRequest
import com.dorvira.teamup.api.retrofit.request.CopyNoteFileRequest
import com.dorvira.teamup.api.retrofit.request.CopyRoomFileRequest
import com.dorvira.teamup.data.FileCopyResults
import com.dorvira.teamup.data.model.FileCopyResult
import io.reactivex.Single

class CopyFileToStash(fileRepository: FileRepository) : CopyFileTo(fileRepository) {
    override fun copyFeedFiles(
        teamIndex: Long,
        myFiles: List<CopyFileTo.FileCopyInfo>,
        copyList: List<CopyFileTo.FeedFileCopyTo>
    ): Single<List<FileCopyResult>> {
        // For example, myFiles with ids 5 and 8 give two results, 5 to 5 and 8 to 8, built without
        // any request.
        val normalFilesSingle = Single.just(myFiles.map { FileCopyResult().also {r -> r.id = it.id; r.origin = it.id } })
        val shareFilesSingle =
            if (copyList.isEmpty()) {
                Single.just(listOf())
            } else {
                // Every entry in copyList goes in a single request, and FileCopyResults.from turns
                // the response into a result list.
                fileRepository.restApi.edgeApi.copyFeedFile(teamIndex, 1, CopyFeedFileRequest(copyList.toCopyFeedRequests()))
                    .map(FileCopyResults::from)
            }

        // zip pairs the local results with the shared results, and FeedCopyMerger puts the local
        // ones first.
        return zip(normalFilesSingle, shareFilesSingle).map(FeedCopyMerger)
    }

    override fun copyNoteFiles(
        teamIndex: Long,
        myFiles: List<CopyFileTo.FileCopyInfo>,
        copyList: List<CopyFileTo.NoteFileCopyTo>
    ): Single<List<FileCopyResult>> {
        val normalFilesSingle = Single.just(myFiles.map { FileCopyResult().also {r -> r.id = it.id; r.origin = it.id } })
        val shareFilesSingle =
            if (copyList.isEmpty()) {
                Single.just(listOf())
            } else {
                // Same as the feed path, but it uses the note request and endpoint.
                fileRepository.restApi.edgeApi.copyNoteFile(teamIndex, 1, CopyNoteFileRequest(copyList.toCopyNoteRequests()))
                    .map(FileCopyResults::from)
            }

        return zip(normalFilesSingle, shareFilesSingle).map(NoteCopyMerger)
    }

    override fun copyRoomFiles(
        teamIndex: Long,
        myFiles: List<CopyFileTo.FileCopyInfo>,
        copyList: List<CopyFileTo.RoomFileCopyTo>
    ): Single<List<FileCopyResult>> {
        val normalFilesSingle = Single.just(myFiles.map { FileCopyResult().also {r -> r.id = it.id; r.origin = it.id } })
        val shareFilesSingle =
            if (copyList.isEmpty()) {
                Single.just(listOf())
            } else {
                // Same as the feed path, but it uses the room request and endpoint.
                fileRepository.restApi.edgeApi.copyRoomFile(teamIndex, 1, CopyRoomFileRequest(copyList.toCopyRoomRequests()))
                    .map(FileCopyResults::from)
            }

        return zip(normalFilesSingle, shareFilesSingle).map(RoomCopyMerger)
    }
}
