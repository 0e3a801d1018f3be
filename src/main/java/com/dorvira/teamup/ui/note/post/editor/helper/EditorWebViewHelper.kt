package com.dorvira.teamup.ui.note.post.editor.helper

import android.content.res.Resources
import android.text.Spanned
import com.dorvira.teamup.custom.HtmlWebView
import unnamed.EditorHtmlTagHelper
import unnamed.EditorTagContainer

/**
 * Shows post html that the plain editor cannot edit in the web view, and hands it back as editable
 * text (tags recorded in the shared tag container) when the user edits it.
 */
class EditorWebViewHelper(
    private val htmlWeb: HtmlWebView,
    private val resources: Resources,
    private val htmlHelper: EditorHtmlTagHelper,
    private val tagContainer: EditorTagContainer,
    private val onSpanned: (Spanned) -> Unit
) {
    /** The html shown, which is sent as it is unless it is edited. */
    var html = ""
        private set

    fun show(html: String) {
        this.html = html
        htmlWeb.loadHtmlContent(html, "text/html", "UTF-8")
    }

    /** Turns the shown html into editable text, keeping its tags in the shared container. */
    fun edit() {
        val result = htmlHelper.toSpanned(html, true)
        tagContainer.tagUsers.addAll(result.userTags)
        tagContainer.tagUserNames.addAll(result.userNames)
        tagContainer.tagFeeds.addAll(result.feedTags)
        tagContainer.tagSpanMap.putAll(result.tagMap)
        onSpanned(result.spanned)
    }
}
