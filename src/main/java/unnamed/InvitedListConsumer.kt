/*
 * Hands each fetched item list straight to the paging callback's onItemsFetched.
 */
package unnamed

class InvitedListConsumer<T>(
        private val listener: PagingList.ItemsCallback<T>
) : (List<T>) -> Unit {
    override fun invoke(items: List<T>) {
        listener.onItemsFetched(items)
    }
}
