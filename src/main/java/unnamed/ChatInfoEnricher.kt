/*
 * Fills in a chat message's display fields before it is shown, acting as an RxJava Consumer over
 * each ChatInfo. The sender and tagged users are looked up in a user cache keyed by user id plus
 * the room's team index. Room and team ids come from the enclosing room context, and any attached
 * file gets a resized thumbnail and is linked back to its message and room. A null message is
 * ignored.
 */
package unnamed

import com.dorvira.teamup.data.model.ChatInfo
import com.dorvira.teamup.data.model.FileInfo
import com.dorvira.teamup.data.model.UserInfo
import io.reactivex.functions.Consumer

class ChatInfoEnricher(val parentSource: ChatRepositoryContext,
                       private val userMap: Map<UserCacheKey, UserInfo>) : Consumer<ChatInfo> {

    override fun accept(t: ChatInfo?) {

        val repository = parentSource

        t?.run {
            // A sender missing from the cache leaves userInfo null.
            userInfo = userMap[UserCacheKey(userId, repository.roomInfo.teamIndex)]

            val tagList: ArrayList<String> = ArrayList()
            // Tagged users missing from the cache or without a name are skipped, so tagList can be
            // shorter than userIds.
            userIds?.forEach {
                userMap[UserCacheKey(it, repository.roomInfo.teamIndex)].apply {
                    this?.name?.let { tagList.add(it) }
                }
            }

            this.tagList = tagList
            roomId = repository.roomIndex
            teamId = repository.roomInfo.teamIndex

            file?.apply {
                applyThumbnailSize(this)
                msg = messageId
                room = roomId
            }.run {
                t.file = this
            }
            t.extras?.refresh()
        }
    }

    /**
     * The thumbnail is shown at the size the chat cells use for it.
     */
    private fun applyThumbnailSize(file: FileInfo) {
        // A file with no thumbnail is left unchanged.
        val thumbnail = file.thumbnail ?: return
        val size = ImageResizer.computeThumbnailSize(thumbnail.width, thumbnail.height)
        thumbnail.width = size.first
        thumbnail.height = size.second
    }
}
