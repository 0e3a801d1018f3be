/*
 * Record that adds a size to BaseRecord's fields and answers parentId, timestamp and itemId with
 * groupId, updatedAt and id.
 */
package unnamed

open class TitledRecord(
    open val id: Long,
    open val groupId: Long,
    open val title: String,
    open val count: Long,
    open val type: Int,
    open val updatedAt: Long,
    open val size: Long
) : BaseRecord(id, groupId, title, count, type, updatedAt) {
    override fun parentId(): Long = groupId
    override fun timestamp(): Long = updatedAt
    override fun itemId(): Long = id
}
