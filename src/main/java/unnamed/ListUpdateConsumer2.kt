package unnamed

class ListUpdateConsumer2<T> constructor(private val target: NoteListChildFragment) : qe<T> {

  override fun a(t: T) {
    val viewState = t as ListNoteViewState
    // Content is rendered before status, both from the same view state.
    target.render(viewState.content)
    target.render(viewState.status)
  }
}
