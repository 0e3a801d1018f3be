/*
 * Note search response: NoteSearchEntry items under "notes".
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteSearchResult(
    val notes: List<NoteSearchEntry>
)
