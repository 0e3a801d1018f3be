/*
 * Casts each emitted value to ResponseInfo and fires the page's click listener for
 * emoticons[index]: the double-click listener when code is below 300, otherwise the single-click
 * one.
 */
package unnamed

import io.reactivex.functions.Consumer

class EmoticonConsumer<T : Any> constructor(
    private val owner: EmoticonPager.Page,
    private val index: Int
) : Consumer<T> {
    override fun accept(o: T) {
        if ((o as ResponseInfo).code < 300) {
            owner.listener.doubleClickListener.onEmoticonClick(owner.emoticons[index])
        } else {
            owner.listener.singleClickListener.onEmoticonClick(owner.emoticons[index])
        }
    }
}
