package unnamed

/**
 * Adapts a list consumer to the paging callback, forwarding each fetched batch unchanged.
 */
class InvitedListConsumer(
        private val listener: PagingList.ItemsCallback<Any>
) : (List<Any>) -> Unit {
    override fun invoke(items: List<Any>) {
        listener.onItemsFetched(items)
    }
}
