/*
 * Consumer that sorts each received list in place by natural order, then hands it to the
 * presenter's view.
 */
package unnamed

import io.reactivex.functions.Consumer
import java.util.Collections

private class SortedListConsumer(private val presenter: ListPresenter) : Consumer<MutableList<Comparable<Any>>> {
    override fun accept(t: MutableList<Comparable<Any>>) {
        Collections.sort(t)
        presenter.view.showList(t)
    }
}
