/*
 * Hands each emitted list to the loader's source list store through update.
 */
package unnamed

import io.reactivex.functions.Consumer

class ListResultConsumer(private val loader: ListLoader) : Consumer<List<TupleElement>> {
  override fun accept(list: List<TupleElement>) {
    loader.source.listStore.update(list)
  }
}
