/*
 * Holds a request's fields and passes them to TaskRecord, with sentUser.index as one argument.
 * Each override returns the matching constructor value, so getSenderId gives sentIndex,
 * getReceiverId gives receivedIndex, and the other getters mirror their fields.
 */
package unnamed

import com.dorvira.teamup.data.model.UserInfo

open class RequestInfo(
    @JvmField val sentIndex: Long,
    @JvmField val receivedIndex: Long,
    @JvmField val title: String,
    @JvmField val ownerId: Long,
    @JvmField val count: Int,
    @JvmField val expiresAt: Long,
    @JvmField val status: FeedStatus,
    @JvmField val sentUser: UserInfo,
    @JvmField val receivedUsers: List<MemberRecord>
    ) : TaskRecord(sentIndex, receivedIndex, title, ownerId, count, sentUser.index, receivedUsers, expiresAt, status)
{
    override fun getOwnerId(): Long = ownerId
    override fun getSenderId(): Long = sentIndex
    override fun getExpiresAt(): Long = expiresAt
    override fun getCount(): Int = count
    override fun getTitle(): String = title
    override fun getStatus(): FeedStatus = status
    override fun getReceiverId(): Long = receivedIndex
}
