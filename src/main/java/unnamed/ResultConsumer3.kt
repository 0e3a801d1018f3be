/*
 * Passes each value, cast to ListViewModel, to ListPresenter.onGetBeforeSuccess together with the
 * presenter.
 */
package unnamed

import io.reactivex.functions.Consumer

class ResultConsumer3<T>(
  private val handler: ListPresenter
): Consumer<T> {
  override fun accept(it: T) {
    ListPresenter.onGetBeforeSuccess(handler, it as ListViewModel)
  }

}
