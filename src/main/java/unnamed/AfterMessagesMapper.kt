/*
 * An RxJava map step that turns messages into adapter rows through the presenter's mapper.
 */
package unnamed

import io.reactivex.functions.Function

class AfterMessagesMapper(private val presenter: ChatPresenter) : Function<List<Any>, List<AdapterItem>> {
    override fun apply(messages: List<Any>): List<AdapterItem> = presenter.mapper.map(messages)
}
