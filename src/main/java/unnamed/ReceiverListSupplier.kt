package unnamed

/**
 * Loads the receiver entries for the host's room, each tagged with
 * [TargetKind.RECEIVER]. Returns an empty list when no receiver info is found.
 *
 * @property parent source of the receiver info
 * @property range passed through to the receiver query
 * @property filter passed through to the receiver query
 */
class ReceiverListSupplier(
        private val parent: ReceiverHost,
        private val range: ReceiverRange,
        private val filter: ReceiverFilter
) : Function0<List<AnnotationWithTarget>> {

    /**
     * When no receiver info matches the host's room key, the query is skipped and an empty list is
     * returned.
     */
    override fun invoke(): List<AnnotationWithTarget> =
            parent.findReceiverInfo(parent.host.roomKey)?.run {
                // Each query result is tagged RECEIVER before the list goes to toList.
                parent.host.repository.receiverQuery.query(this, range, filter)
                        .map { AnnotationWithTarget(it, TargetKind.RECEIVER) }.toList()
            } ?: listOf()
}
