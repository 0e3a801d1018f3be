/*
 * Searches a team's files on the server and delivers the hits as a Single list of
 * FileSearchResult, with each search type using its own endpoint and mapper chain. Stash and Cloud
 * share the cloud endpoint, FeedGroup uses the feed endpoint, and every other type, here only
 * Conversation, uses the chat endpoint.
 */
package unnamed

import android.util.Base64
import io.reactivex.Single

class FileSearchUseCase(
    private val fileRepository: FileRepository,
    val userRepository: UserInfoRepository,
    val roomRepository: RoomRepository
) {
    fun search(param: Param): Single<List<FileSearchResult>> = when (param.type) {
        // Stash differs from Cloud only in the stash category, which is null for Cloud; cloud
        // results sort by modification time, while the other two endpoints sort by creation time.
        SearchType.Stash, SearchType.Cloud -> fileRepository.remoteDataSource.api
            .searchCloud(
                teamIndex = param.teamIndex,
                size = param.count,
                page = param.startIndex,
                // the cloud search expects the query as unwrapped Base64 of its UTF-8 bytes
                keyword = Base64.encodeToString(param.query.toByteArray(), Base64.NO_WRAP),
                sort = "modified",
                asc = 1,
                search = 1,
                category = if (param.type == SearchType.Stash) "stash" else null
            )
            .map(CloudSearchMapper(param.teamIndex))
            .flatMap(FileIdsMapper(this, param))

        // Feed hits pass through one flatMap step, while chat hits in the next branch pass through
        // two; each step is given this use case and the parameters.
        SearchType.FeedGroup -> fileRepository.remoteDataSource.api
            .searchFileFeeds(
                teamIndex = param.teamIndex,
                size = param.count,
                page = param.startIndex,
                keyword = param.query,
                sort = "created",
                asc = 1,
                search = 0,
                null,
                null
            )
            .map(HistorySearchFeedMapper(param.teamIndex))
            .flatMap(FeedSearchResultMapper(this, param))

        else -> fileRepository.remoteDataSource.api
            .searchFileChat(
                teamIndex = param.teamIndex,
                size = param.count,
                page = param.startIndex,
                keyword = param.query,
                sort = "created",
                asc = 1,
                search = 0,
                null,
                null
            )
            .map(ChatSearchMapper(param.teamIndex))
            .flatMap(FileIdCollector(this, param))
            .flatMap(FileIdsMapper2(this, param))
    }

    /**
     * startIndex is sent as the page number and count as the page size.
     */
    data class Param(
        val teamIndex: Long,
        val startIndex: Int,
        val count: Int,
        val query: String,
        val type: SearchType
    )

    enum class SearchType {
        FeedGroup,
        Conversation,
        Stash,
        Cloud
    }
}
