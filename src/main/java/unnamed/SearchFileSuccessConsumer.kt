package unnamed

/** Hands a loaded search page to the paged list, as its host maps the hits, and reports it. */
class SearchFileSuccessConsumer<K>(
        private val host: FileSearchHost,
        private val startIndex: Int,
        private val callback: PagingList2.DataSourceCallback<K>
) : (List<FileSearchResult>) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(results: List<FileSearchResult>) {
        host.searchEnd()
        callback.onPageLoaded(host.mapResults(results) as List<K>)
        host.searchSucceeded(startIndex, results.size)
    }
}
