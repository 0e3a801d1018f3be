/*
 * Function that pairs the NoteDetail given at construction with each incoming restore data, detail
 * first.
 */
package unnamed

import io.reactivex.functions.Function

class UiStateMapper (
        private val context: NoteDetail
)  : Function<NoteRestoreContentData, Pair<NoteDetail, NoteRestoreContentData>> {
    override fun apply(data: NoteRestoreContentData): Pair<NoteDetail, NoteRestoreContentData> {
        return Pair(context, data)
    }
}
