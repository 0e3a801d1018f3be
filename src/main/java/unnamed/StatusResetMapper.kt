/*
 * Returns NORMAL-mode notes as they are. Any other mode yields a copy whose content has passed
 * through normalizeContent.
 */
package unnamed

import io.reactivex.functions.Function

object StatusResetMapper : Function<NoteDetail, NoteDetail> {
  override fun apply(it: NoteDetail): NoteDetail {
    return if (it.contentMode != ContentMode.NORMAL) {
      it.copy(content = normalizeContent(it.content))
    } else it
  }
}
