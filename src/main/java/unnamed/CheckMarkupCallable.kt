package unnamed

import java.util.concurrent.Callable

/**
 * Whether a note's content is HTML (it holds tags), and whether the native editor can take it: plain
 * text always, markup only when all its top-level tags are ones the formatter allows (the rest
 * opens in the web editor).
 */
class CheckMarkupCallable(
    private val owner: NoteContentRestoreHelper,
    private val content: String
) : Callable<NoteContentRestoreHelper.HtmlMarkupData> {

    override fun call(): NoteContentRestoreHelper.HtmlMarkupData {
        if (!TAG.containsMatchIn(content)) return NoteContentRestoreHelper.HtmlMarkupData(true, false)
        return NoteContentRestoreHelper.HtmlMarkupData(owner.htmlHelper.countTags(content).second == 0, true)
    }

    companion object {
        private val TAG = Regex("</?([a-zA-Z][a-zA-Z0-9]*)[^>]*>")
    }
}
