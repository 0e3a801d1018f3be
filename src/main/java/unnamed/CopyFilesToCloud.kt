/*
 * Copies files into a cloud target and reports the outcome in the UI. Files owned by the current
 * user get local results that reuse their own id. Other files go through one of three server
 * requests, picked by which index in Params is set. Both result lists are zipped together, then
 * either opened in the share screen when forwarding or confirmed by a toast, and failures are
 * mapped to a CopyFilesError.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import com.dorvira.teamup.api.retrofit.EdgeApi
import com.dorvira.teamup.api.retrofit.request.CopyCloudFileRequest
import com.dorvira.teamup.data.FileCopyResults
import com.dorvira.teamup.data.model.FileCopyResult
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.hshi.R
import com.dorvira.teamup.ui.share.ShareActivity
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import retrofit2.HttpException
import java.io.IOException

class CopyFilesToCloud(private val context: Context, private val restApi: ApiClient) :
    SingleUseCase<List<FileCopyResult>, CopyFilesToCloud.Params> {

    /**
     * Read once when the use case is built, so every call splits files by the owner index captured
     * here.
     */
    private val myIndex = EstDatabase.getDatabase().myIndex

    override fun execute(parameter: Params): Single<List<FileCopyResult>> {
        val myFiles = parameter.files.filter {
            it.owner == myIndex
        }
        val otherFiles = parameter.files.filter {
            it.owner != myIndex
        }

        // Branches are tried in the order folder, room, note group, and a null or 0 index counts
        // as unset. With folderIndex 3 and roomIndex 9, only the folder request is built.
        val remoteZip: Single<List<FileCopyResult>> = when {
            parameter.folderIndex != null && parameter.folderIndex != 0L -> {
                val edgeApi: EdgeApi = restApi.edgeApi
                val request = CopyCloudFileRequest()
                request.messageIds = otherFiles.map { it.msg }
                // Folder copy identifies files by their msg values. When saveToDatabase is set,
                // each copied file is also cached once the server answers.
                edgeApi.copyCloudFileToRoot(parameter.targetIndex, parameter.folderIndex, null, request)
                    .map(FileCopyResults::toResultList)
                    .doOnSuccess {
                        if (parameter.saveToDatabase) {
                            otherFiles.forEach { FileCacheTask(context, restApi, EstDatabase.getDatabase(), it).execute() }
                        }
                    }
            }

            parameter.roomIndex != null && parameter.roomIndex != 0L -> {
                val edgeApi: EdgeApi = restApi.edgeApi
                val request = CopyCloudFileRequest()
                // Room copy sends one feed entry per file, each carrying that file's feed, its
                // reply and a single id.
                request.feedFiles =
                    otherFiles.map { CopyCloudFileRequest.FeedFile(it.feed, it.reply, listOf(it.id)) }
                edgeApi.copyCloudFileToRoot(parameter.targetIndex, null, parameter.roomIndex, request)
                    .map(FileCopyResults::toResultList)
            }

            parameter.feedGroupIndex != null && parameter.feedGroupIndex != 0L -> {
                // Every file goes under the same feedGroupIndex key, giving a one-entry map from
                // that index to all the file ids.
                restApi.copyNoteFiles(parameter.targetIndex, otherFiles.groupBy { parameter.feedGroupIndex }
                    .mapValues { it.value.map { it.id } })
            }

            else -> {
                // This error only surfaces when some file belongs to another user, because
                // otherwise total does not use remoteZip.
                Single.error(IllegalArgumentException("roomIndex or feedGroupIndex is required"))
            }
        }

        // Own files need no server copy: each result maps an id to itself, for example origin 7
        // and id 7.
        val localZip = myFiles.map { FileCopyResult().apply { origin = it.id; id = it.id } }.let {
            Single.just(it)
        }

        // With no files from other owners, remoteZip is not subscribed and the remote part is an
        // empty list.
        val total: Single<List<FileCopyResult>> = if (otherFiles.isEmpty()) Single.just(emptyList()) else remoteZip

        return Single.zip(localZip, total, BiFunction { localFiles: List<FileCopyResult>, remoteFiles: List<FileCopyResult> ->
            localFiles + remoteFiles
        }).compose(SchedulerProvider.singleToMainThreadSchedulers())
            .doOnSuccess {
                if (parameter.forward) {
                    // Each input file is matched to the result whose origin is its id and copied
                    // with that result's id. Files with no match are dropped, so origin 7 with id
                    // 42 forwards file 7 as id 42.
                    val fileInfos = it.let { resultMaps ->
                        parameter.files.mapNotNull {
                            resultMaps.find { result ->
                                result.origin == it.id
                            }?.id?.let { id ->
                                it.copyWithId(id)
                            }
                        }
                    }

                    context.startActivity(
                        ShareActivity
                            .createTeamIdFilesIntent(context, parameter.targetIndex, ArrayList(fileInfos), parameter.forward)
                    )
                } else if (parameter.shouldExcludeExpired()) {
                    // The extra line is added when any input file reports isRootId.
                    val isExpired = parameter.files.find { it.isRootId() } != null
                    val message = if (isExpired) {
                        context.getString(R.string.save_on_cloud_complete) +
                                "\n" + context.getString(R.string.expired_file_excluded)
                    } else {
                        context.getString(R.string.save_on_cloud_complete)
                    }

                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                }
            }.doOnError {
                // The error still reaches the subscriber. This only shows a message, and only when
                // excludeExpired is set.
                if (parameter.shouldExcludeExpired()) {
                    val error = mapError(it, parameter)
                    handleCopyError(error)
                }
            }
    }

    /**
     * Reading the error body can throw IOException. A 403 whose body contains size_limit_exceeded
     * gives NOT_ENOUGH_SIZE_TO_FORWARD when forwarding and NOT_ENOUGH_SIZE_TO_SAVE otherwise.
     * Other HTTP codes give OTHER, I/O failures give NETWORK_LOST, and anything else gives FAIL.
     */
    @Throws(IOException::class)
    private fun mapError(rawException: Throwable?, params: CopyFilesToCloud.Params): CopyFilesError {
        return when (rawException) {
            is HttpException -> {
                when (rawException.code()) {
                    406 -> CopyFilesError.EXPIRED
                    403 -> {
                        val body = rawException.response()?.errorBody()?.string()
                        if (body?.contains("size_limit_exceeded") == true) {
                            if (params.forward) {
                                CopyFilesError.NOT_ENOUGH_SIZE_TO_FORWARD
                            } else {
                                CopyFilesError.NOT_ENOUGH_SIZE_TO_SAVE
                            }
                        } else {
                            CopyFilesError.OTHER
                        }
                    }
                    else -> CopyFilesError.OTHER
                }
            }

            is IOException -> CopyFilesError.NETWORK_LOST
            else -> CopyFilesError.FAIL
        }
    }

    /**
     * Only the forwarding size case gets a dialog. Every other error is a short toast of its
     * message resource.
     */
    private fun handleCopyError(copyFilesError: CopyFilesError) {
        when (copyFilesError) {
            CopyFilesError.NOT_ENOUGH_SIZE_TO_FORWARD -> {
                // show dialog
                val dialog = AlertDialogBuilder(context)
                dialog.setMessage(copyFilesError.messageResId)
                dialog.show()
            }

            else -> {
                Toast.makeText(context, copyFilesError.messageResId, Toast.LENGTH_SHORT).show()
            }
        }
    }

    enum class CopyFilesError(val messageResId: Int) {
        EXPIRED(R.string.expired_file_msg),
        NOT_ENOUGH_SIZE_TO_FORWARD(R.string.cloud_cannot_forward_not_enough_size),
        NOT_ENOUGH_SIZE_TO_SAVE(R.string.cloud_cannot_save_not_enough_size),
        NETWORK_LOST(R.string.network_no_connected_error),
        FAIL(R.string.save_on_cloud_fail),
        OTHER(R.string.occur_error)
    }

    class Params(
        val forward: Boolean, val targetIndex: Long, val roomIndex: Long?, val folderIndex: Long?,
        val feedGroupIndex: Long?, val files: List<FileInfo>, val saveToDatabase: Boolean,
        val excludeExpired: Boolean
    ) {
        fun shouldExcludeExpired() = excludeExpired
    }
}
