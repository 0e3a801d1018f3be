package unnamed

/**
 * A listed record: it names its own id, the id of the group it sits in and its time. Subclasses
 * keep the fields they were built from.
 */
@Suppress("UNUSED_PARAMETER")
abstract class BaseRecord(id: Long, groupId: Long, title: String, count: Long, type: Int, updatedAt: Long) {
    abstract fun parentId(): Long

    abstract fun timestamp(): Long

    abstract fun itemId(): Long
}
