package unnamed

import com.dorvira.teamup.api.retrofit.CloudSizeLimitExceededException
import com.dorvira.teamup.api.retrofit.EdgeApi
import com.dorvira.teamup.api.retrofit.FileTooLargeException
import com.dorvira.teamup.api.retrofit.response.CloudSearchResult
import com.dorvira.teamup.api.retrofit.response.HistorySearchChatResult
import com.dorvira.teamup.api.retrofit.response.HistorySearchFeedResult
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.Files
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.io.FileNotFoundException
import java.net.URLConnection

/**
 * Uploads to the team's stash (attachments of chats, feeds and notes) and to cloud folders, and
 * the checks made before an upload: the license's per-file limit and the team's disk space.
 * Sizes are compared in bytes, as the server sends them.
 */
class FileRepository(
        @JvmField val restApi: ApiClient,
        @JvmField val teamRepository: OrgLoader
) {

    @JvmField val api: EdgeApi = restApi.edgeApi

    @JvmField val remoteDataSource = RemoteDataSource(restApi.edgeApi)

    /** The file searches, with the page and the query named as the search use case names them. */
    class RemoteDataSource(edgeApi: EdgeApi) {
        @JvmField val api = SearchApi(edgeApi)
    }

    class SearchApi(private val edgeApi: EdgeApi) {
        fun searchCloud(teamIndex: Long, size: Int, page: Int, keyword: String, sort: String,
                        asc: Int, search: Int, category: String?): Single<CloudSearchResult> =
                edgeApi.searchCloud(teamIndex, size, page.toLong(), keyword, sort, asc, search, category)

        fun searchFileChat(teamIndex: Long, size: Int, page: Int, keyword: String, sort: String,
                           asc: Int, search: Int, type: String?, roomIndex: Long?): Single<HistorySearchChatResult> =
                edgeApi.searchFileChat(teamIndex, size, page.toLong(), keyword, sort, asc, search, type, roomIndex)

        fun searchFileFeeds(teamIndex: Long, size: Int, page: Int, keyword: String, sort: String,
                            asc: Int, search: Int, type: String?, feedGroupIndex: Long?): Single<HistorySearchFeedResult> =
                edgeApi.searchFileFeeds(teamIndex, size, page.toLong(), keyword, sort, asc, search, type, feedGroupIndex)
    }

    /** Fails with FileTooLargeException when the file is over the license's upload limit. */
    fun checkFileSize(teamIndex: Long, fileSize: Long): Completable =
            teamRepository.getTeamLicense(teamIndex).flatMapCompletable { license ->
                if (license.uploadLimit > 0 && fileSize > license.uploadLimit) {
                    Completable.error(FileTooLargeException(fileSize))
                } else {
                    Completable.complete()
                }
            }

    /**
     * The per-file limit, then the team's disk space: fails with CloudSizeLimitExceededException
     * (carrying the space left) when the file does not fit.
     */
    fun checkUploadLimit(teamIndex: Long, fileSize: Long): Completable =
            Single.zip(teamRepository.getTeamLicense(teamIndex), restApi.getStorageInfo(teamIndex),
                    io.reactivex.functions.BiFunction { license: com.dorvira.teamup.data.model.TeamLicenseInfo,
                                                        storage: com.dorvira.teamup.data.model.StorageInfo ->
                        val left = license.userDiskSize - storage.useSize
                        when {
                            license.uploadLimit > 0 && fileSize > license.uploadLimit -> FileTooLargeException(fileSize)
                            license.userDiskSize > 0 && fileSize > left -> CloudSizeLimitExceededException(maxOf(left, 0L))
                            else -> null
                        } ?: Unit
                    }).flatMapCompletable { if (it is Throwable) Completable.error(it) else Completable.complete() }

    /** The check made before a chat file is sent. */
    fun validateUpload(teamIndex: Long, fileSize: Long): Completable = checkUploadLimit(teamIndex, fileSize)

    /** The check made before a bundled asset is sent. */
    fun uploadAssetCheck(teamIndex: Long, fileSize: Long): Completable = checkUploadLimit(teamIndex, fileSize)

    /** Uploads a local file to the team's stash (an attachment). */
    fun uploadOnStash(teamIndex: Long, path: String, mimeType: String,
                      progressListener: UploadProgress.ProgressListener? = null): Single<FileInfo> =
            upload(teamIndex, null, 1, path, mimeType, progressListener)

    /** An attachment of a feed or a reply: the stash upload. */
    fun uploadFile(teamIndex: Long, mimeType: String, path: String): Single<FileInfo> =
            uploadOnStash(teamIndex, path, mimeType)

    /**
     * Uploads a local file into a cloud folder (null folder: the top of the cloud). The listener
     * hears the bytes sent and the percent done (0 to 100), as the upload service shows it.
     */
    fun uploadFile(teamIndex: Long, folderId: String?, path: String, mimeType: String,
                   progressListener: UploadProgress.ProgressListener?): Single<FileInfo> =
            upload(teamIndex, folderId, 0, path, mimeType, progressListener?.let { listener ->
                UploadProgress.ProgressListener { uploaded, total ->
                    listener.onProgress(uploaded, if (total > 0) uploaded * 100 / total else 0)
                }
            })

    /** Uploads a bundled asset (file:///android_asset/...) to the stash; a premium team uses its own endpoint. */
    fun uploadAsset(teamIndex: Long, filePath: String, filename: String, mimeType: String, isPremium: Boolean): Single<FileInfo> =
            restApi.helper.execute(AssetBodyPartCreator.Param(filePath, filename, mimeType)).flatMap { part ->
                if (isPremium) restApi.fileUploadService.rxUploadPremium(teamIndex, 1, part)
                else restApi.fileUploadService.rxUpload(teamIndex, 1, part)
            }.map(Files::getFirstFile)

    private fun upload(teamIndex: Long, folderId: String?, stash: Int, path: String, mimeType: String,
                       progressListener: UploadProgress.ProgressListener?): Single<FileInfo> = Single.defer {
        val file = File(path.removePrefix("file://"))
        // A file gone from the device fails before its request: a body that broke off half sent
        // left its connection to the next upload, which then read another upload's answer.
        if (!file.isFile) return@defer Single.error<FileInfo>(FileNotFoundException(file.path))
        val type = if (mimeType.isBlank()) URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream" else mimeType
        val part = restApi.createFilePart(file, type, progressListener)
        val premium = teamRepository.getTeam(teamIndex).isPremium
        val service = restApi.fileUploadService
        when {
            folderId == null && premium -> service.rxUploadPremium(teamIndex, stash, part)
            folderId == null -> service.rxUpload(teamIndex, stash, part)
            premium -> service.rxUploadPremium(teamIndex, folderId, stash, part)
            else -> service.rxUpload(teamIndex, folderId, stash, part)
        }.map(Files::getFirstFile)
    }

    companion object {
        @Volatile private var instance: FileRepository? = null

        @JvmStatic
        fun getInstance(): FileRepository = instance ?: synchronized(this) {
            instance ?: FileRepository(ApiClient.getInstance(),
                    OrgLoader(ApiClient.getInstance(), EstDatabase.getDatabase())).also { instance = it }
        }
    }
}
