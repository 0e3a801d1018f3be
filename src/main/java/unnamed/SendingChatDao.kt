package unnamed

abstract class SendingChatDao {

    /**
     * Returns null when no chat has the given index.
     */
    abstract fun findByIndex(index: Long): SendingChat?

    abstract fun findRange(from: Long, to: Long): List<SendingChat>

    abstract fun deleteByIndices(indices: List<Long>)
}
