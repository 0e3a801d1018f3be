/*
 * Bundles a note's edit and markup flags, spanned and plain text, title, tagged user and feed
 * data, and span-to-string tag map.
 */
package unnamed

import android.text.Spanned
import com.dorvira.teamup.ui.post.tag.TagBackgroundColorSpan

data class NoteRestoreContentData(
        val isEditable: Boolean,
        val isMarkUp: Boolean,
        val spanned: Spanned,
        val plainContent: String,
        val title: String,
        val taggedUsers: List<Long>,
        val taggedUserNames: List<String>,
        val taggedFeeds: List<Long>,
        val spanMap: Map<TagBackgroundColorSpan, String>
)
