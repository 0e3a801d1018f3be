/*
 * Turns a list of users into search results for files found in feeds or feed replies, with each
 * file's owner name looked up by user index.
 */
package unnamed

import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Function

class FeedItemMapper(
    private val owner: FeedSearchResultMapper,
    private val files: List<Pair<FileInfo, FileFeed>>
) : Function<List<UserInfo>, List<FileSearchResult>> {

    override fun apply(userList: List<UserInfo>): List<FileSearchResult> {
        // Duplicate user indices keep the last name, and owners with no matching user get an empty
        // name.
        val userPairs = userList.associateBy({ it.index }, { it.name })

        // Output keeps the order of files. Any feed that is neither CategoryFeed nor
        // FileFeedExtended throws IllegalStateException and fails the whole mapping.
        return files.map {
            val feed = it.second
            when (feed) {
                is CategoryFeed -> {
                    val fileInfo = it.first
                    SearchedFeedFile(
                        fileInfo, userPairs[fileInfo.owner] ?: "",
                        owner.fileParams.query, feed.feedIndex,
                        feed.feedGroupIndex, feed.feedGroupName
                    )
                }

                is FileFeedExtended -> {
                    val fileInfo = it.first
                    // The parent reply falls back to replyIndex, so replyParentIndex null with
                    // replyIndex 5 passes 5 twice.
                    SearchedFeedReplyFile(
                        fileInfo,
                        userPairs[fileInfo.owner] ?: "",
                        owner.fileParams.query,
                        feed.feedIndex,
                        feed.feedGroupIndex,
                        feed.feedGroupName,
                        feed.replyParentIndex ?: feed.replyIndex,
                        feed.replyIndex
                    )
                }

                else -> throw IllegalStateException("only feed, feedReply accept")
            }
        }
    }

}
