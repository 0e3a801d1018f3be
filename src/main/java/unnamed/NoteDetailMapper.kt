package unnamed

import io.reactivex.functions.Function

object NoteContentMapper : Function<NoteDetail, NoteDetail> {
    /**
     * NORMAL content passes through unchanged; every other content type gets converted content.
     */
    override fun apply(f: NoteDetail): NoteDetail = when(f.contentType){
        ContentType.NORMAL -> f
        else -> f.copy(content = JsonUtils.convertContent(f.content))
    }
}
