/*
 * A ViewModel factory that builds a NoteViewModel over the given repository, ignoring the
 * requested class and casting unchecked.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class NoteViewModelFactory2(
    private val noteRepository: NoteRepository
) : ViewModelProvider.Factory {

  @Suppress("unchecked_cast")
  override fun <T : ViewModel?> create(modelClass: Class<T>): T =
      NoteViewModel(noteRepository) as T
}
