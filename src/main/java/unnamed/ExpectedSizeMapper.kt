package unnamed

class ExpectedSizeMapper<T, R> constructor(
  private val repository: Database,
  private val expectedSize: Int,
  private val timestamp: Long
) : lk2<T, R> {

  override fun apply(o: T): R {
    val list = o as List<*>

    // On a size mismatch, notes are reloaded with the RESERVE filter. Otherwise the list goes to
    // kj2.b.
    return (if (expectedSize != list.size) {
      Database.loadNotes(
        repository,
        expectedSize,
        true,
        timestamp,
        NoteOptions.NoteStatusFilter.RESERVE
      ).c(ListUpdateConsumer(this))
    } else
      kj2.b(list)) as R
  }
}
