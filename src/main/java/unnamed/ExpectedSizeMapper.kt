package unnamed

import io.reactivex.functions.Function
import io.reactivex.Single

class ExpectedSizeMapper<T, R> constructor(
  private val repository: Database,
  private val expectedSize: Int,
  private val timestamp: Long
) : Function<T, R> {

  override fun apply(o: T & Any): R {
    val list = o as List<*>

    // On a size mismatch, notes are reloaded with the RESERVE filter. Otherwise the list goes to
    // Single.just.
    return (if (expectedSize != list.size) {
      Database.loadNotes(
        repository,
        expectedSize,
        true,
        timestamp,
        NoteOptions.NoteStatusFilter.RESERVE
      ).doOnSuccess(ListUpdateConsumer(this))
    } else
      Single.just(list)) as R
  }
}
