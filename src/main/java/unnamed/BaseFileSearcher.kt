/*
 * Runs a paged file search. The concrete class must also implement FileSearchHost, which supplies
 * the query, the use case and the disposables, and one page of results reaches the paging callback
 * on the main thread.
 */
package unnamed

import io.reactivex.rxkotlin.subscribeBy

abstract class BaseFileSearcher<K> : PagingDataSource<K> {

    override fun searchFile(
            startIndex: Int, item: K?, count: Int,
            callback: PagingList2.DataSourceCallback<K>) {

        val host = this as FileSearchHost
        // Remote search only starts from two characters on
        if (host.query.str.length >= 2) {
            val disposable = host.fileSearchUseCase.search(
                    FileSearchUseCase.Param(
                            host.query.teamIndex, startIndex, count,
                            host.query.str, host.query.type))
                    .doOnSubscribe { host.searchStart() }
                    .doOnError { host.searchEnd() }
                    .compose(SchedulerTransformers.mainThread())
                    .subscribeBy(
                            onError = FailureEventPublisher(host),
                            onSuccess = SearchFileSuccessConsumer(host, startIndex, callback))

            // Held by the host so the request is disposed along with it; shorter queries leave the
            // callback uncalled.
            host.disposables.add(disposable)
        }
    }
}
