/*
 * Casts each observed value to ListNoteViewState and renders its content, then its status, on the
 * fragment.
 */
package unnamed

import androidx.lifecycle.Observer

class ListUpdateConsumer2<T> constructor(private val target: NoteListChildFragment<*>) : Observer<T> {

  override fun onChanged(t: T) {
    val viewState = t as ListNoteViewState
    target.render(viewState.content)
    target.render(viewState.status)
  }
}
