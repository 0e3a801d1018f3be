/*
 * Passes each list through the presenter's mapper, casting the input to List and the result to R.
 */
package unnamed

import io.reactivex.functions.Function

class NoteListMapper<T, R> constructor(
  private val presenter: ChatPresenter
) : Function<T, R> {

  override fun apply(o: T & Any): R {
    return presenter.mapper.map(o as List<Any>) as R
  }
}
