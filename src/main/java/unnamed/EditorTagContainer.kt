/*
 * Holds an editor's tags: user ids and names, feed ids, and the text for each span.
 */
package unnamed

import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan

data class EditorTagContainer(
        val tagUsers: MutableList<Long> = mutableListOf<Long>(),
        val tagUserNames: MutableList<String> = mutableListOf<String>(),
        val tagFeeds: MutableList<Long> = mutableListOf<Long>(),
        val tagSpanMap: MutableMap<TagBackgroundColorSpan, String> = mutableMapOf()) {

    /**
     * Drops the first match from each list and the span's map entry; values that are not present
     * are ignored.
     */
    fun removeTag(name: String, uid: Long, span: TagBackgroundColorSpan) {
        tagUserNames.remove(name)
        tagUsers.remove(uid)
        tagSpanMap.remove(span)
    }

    /**
     * The user id and name lists stay as they are; only the feed id and the span entry are
     * removed.
     */
    fun removeFeedTag(fid: Long, span: TagBackgroundColorSpan) {
        tagFeeds.remove(fid)
        tagSpanMap.remove(span)
    }
}
