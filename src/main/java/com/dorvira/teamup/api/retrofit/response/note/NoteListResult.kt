/*
 * Note list response: NoteEntry items under "notes".
 */
package com.dorvira.teamup.api.retrofit.response.note

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NoteListResult(
    val notes: List<NoteEntry>
)
